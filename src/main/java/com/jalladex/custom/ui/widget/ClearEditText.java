/*
 * EditText with one right-hand icon that either clears the text or toggles password visibility,
 * depending on inputKind. init picks the icon and registers the widget as its own focus and text
 * listener. onFocusChange and onTextChanged then show the icon only while the field is focused and
 * holds text, and onTouchEvent treats an ACTION_UP near the right edge as a tap on it.
 * setClearIconVisible is the one place that attaches or removes the icon, and removing it also
 * turns off the tap check.
 */
package com.jalladex.custom.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.jalladex.custom.R;

import app.util2.DebugLog;

public class ClearEditText extends AppCompatEditText implements
        View.OnFocusChangeListener, TextWatcher {
    public static final String KIND_PHONE ="phone";
    public static final String KIND_PWD ="pwd";
    //记录输入框的类型，是输入手机号还是输入密码
    public String inputKind=KIND_PHONE;

    /**
     * Drawable placed in the right compound slot when visible; it is kept while hidden so it can
     * be shown again.
     */
    public Drawable clearIcon;

    /**
     * Tracked so that text changes made while unfocused, such as setText, do not reveal the icon.
     */
    public boolean focused;
    public boolean passwordHidden=true;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        DebugLog.logError("ClearEditText", "input = "+getInputType()+" class text 3 == 2");
        //获取EditText的DrawableRight,假如没有设置我们就是用默认的图片
        clearIcon = getCompoundDrawables()[2];
        // When the layout gives no right drawable, the kind becomes password only if
        // getInputType() equals 129. A drawable given in the layout keeps the phone kind, so
        // tapping it clears the text.
        if (clearIcon == null) {
            //首先判断输入的类型是不是密码类型来区分密码输入框和手机号输入框
            if (getInputType() == 129) {
                inputKind=KIND_PWD;
                clearIcon = getResources().getDrawable(R.drawable.denglu_mima_yincang);
            }else {
                clearIcon = getResources().getDrawable(R.drawable.denglu_shanchu);
            }
        }
        //设置图标的Bounds
        clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());
        //默认设置隐藏图标
        setClearIconVisible(false);
        //设置焦点改变的监听
        setOnFocusChangeListener(this);
        //设置输入框里面内容发生改变的监听
        addTextChangedListener(this);
    }

    /**
     *
     * 当ClearEditText焦点发生变化的时候，判断里面字符串长度设置清除图标的显示与隐藏
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        this.focused = hasFocus;
        if (hasFocus) {
            // On focus, the icon is shown only when there is text for it to act on.
            setClearIconVisible(getText().length() > 0);
        } else {
            setClearIconVisible(false);
        }
    }

    /**
     * 用抬起的位置来模拟点击图标事件：
     * 当位置在 EditText的宽度 - 右侧总内边距 - 20 和
     * EditText的宽度 - 右侧内边距之间我们就算点击了图标，竖直方向没有考虑
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Index 2 is the right drawable; once setClearIconVisible(false) has removed it, taps
            // in that zone are passed on untouched.
            if (getCompoundDrawables()[2] != null) {

                // The hit zone is horizontal only. With width 600, total right padding 80 and
                // right padding 16, x must lie between 500 and 584.
                boolean isInnerWidth = (event.getX() > (getWidth() - getTotalPaddingRight()-20)) &&
                        (event.getX() < ((getWidth() - getPaddingRight())));

                if(isInnerWidth){
                    if (isInnerWidth&&inputKind.equals(KIND_PHONE)) {
                        setText("");
                    }else if(isInnerWidth&&inputKind.equals(KIND_PWD)){//按密码输入框的图标隐藏
                        // Each tap switches between plain text through
                        // HideReturnsTransformationMethod and masked text, swaps the icon to
                        // match, and keeps the icon shown even when the field is empty.
                        if (passwordHidden) {
                            //设置输入框显示密码
                            setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                            clearIcon = getCompoundDrawables()[2];
                            clearIcon = getResources().getDrawable(R.drawable.denglu_mima_xianshi);
                            clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());
                            setClearIconVisible(true);
                            passwordHidden=false;
                        }else{
                            clearIcon = getCompoundDrawables()[2];
                            clearIcon = getResources().getDrawable(R.drawable.denglu_mima_yincang);
                            clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());
                            setClearIconVisible(true);
                            setTransformationMethod(PasswordTransformationMethod.getInstance());
                            passwordHidden=true;
                        }
                    }
                }
            }
        }
        // The event always reaches the parent, so cursor placement and focus still work after an
        // icon tap.
        return super.onTouchEvent(event);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    /**
     * 当输入框里面内容发生变化的时候回调的方法
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int count,
                              int after) {
        // Gated on focus, in line with onFocusChange.
        if (focused) {
            setClearIconVisible(s.length() > 0);
        }
    }


    /**
     * 设置清除图标的显示与隐藏，调用setCompoundDrawables为EditText绘制上去
     */
    public void setClearIconVisible(boolean visible) {
        Drawable right = visible ? clearIcon : null;
        // The left, top and bottom drawables are kept. setCompoundDrawables draws each one with
        // its existing bounds, which is why the icon gets bounds before it is used.
        setCompoundDrawables(getCompoundDrawables()[0],
                getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
    }

}
