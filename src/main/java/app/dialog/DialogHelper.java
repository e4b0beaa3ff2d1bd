/*
 * Builds and shows the app's dialogs: alerts with one or two buttons, text entry, time and date
 * pickers, list pickers and a loading view. Each reports user actions back through small listener
 * interfaces, keyed by a request code the caller chooses. The alert family passes down through
 * showOkCancelDialog or showCustomButtonsDialog, then showDialog or showSimpleDialog, then
 * createDialog, then showAlertDialog, where withRequestCode swaps the clicked button id for the
 * request code. Every builder shows its dialog before returning except createProgressDialog, whose
 * result the caller must show. The static selectedIndex is the only state shared across calls.
 */
package app.dialog;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.jalladex.custom.R;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

import app.theme.ThemeHelper;
import app.util.CommonUtil;
import text.TextLengthUtil;

public class DialogHelper {

	/**
	 * Holds the last selectedIdx passed to createSingleChoiceListDialog or createListAlertDialog;
	 * being static, it is shared by every dialog and overwritten by each such call.
	 */
	public static int selectedIndex;
	
	/**
	 * Callbacks for the alert dialogs; through withRequestCode each method receives the caller's
	 * request code, not the id of the clicked button.
	 */
	public interface ButtonListener {

		void onPositive(int requestCode);

		void onNegative(int requestCode);

		void onNeutral(int requestCode);

	}

	/**
	 * No-op implementation, so callers can override only the buttons they react to.
	 */
	public static class EmptyButtonListener implements ButtonListener {
		@Override
		public void onPositive(int requestCode) {

		}

		@Override
		public void onNegative(int requestCode) {

		}

		@Override
		public void onNeutral(int requestCode) {

		}

	}

	/** 文本输入 */
	public interface TextInputListener {

		/**
		 * Called from the OK button with the edit text's full contents, untrimmed, so an empty
		 * string is possible; onCancel3 covers both the Cancel button and back-key cancellation.
		 */
		void onConfirm(int requestCode, String responseString);

		void onCancel3(int requestCode);
	}

	/** 时间选择 */
	public interface TimePickListener {

		void onReset();

		/**
		 * hour is in the range 0 to 23 because showTimePicker builds the picker in 24-hour mode.
		 */
		void onTimeSet2(int hour, int minute);

		void onCancel5();
	}

	/** 日期选择 */
	public interface DatePickListener {

		/**
		 * monthOfYear arrives zero-based, as the platform picker reports it, even though
		 * showDatePicker takes a one-based month; only dates not later than today reach this
		 * method.
		 */
		void onDateSet2(int year, int monthOfYear, int dayOfMonth);

		void onCancel2();
	}

	/** 双按钮-警告 */
	public static Dialog showOkCancelDialog(Context ctx, int requestCode,
			String title, String msg, int type, ButtonListener listener) {
		// OK and Cancel labels come from string resources, so they follow the device locale.
		String ok = ctx.getString(R.string.common_ok);
		String cancel = ctx.getString(R.string.common_cancel);
		return showDialog(ctx, requestCode, title, msg, ok, cancel, type,
				listener);
	}
	
	/** 带自定义按钮的对话框 */
	public static Dialog showCustomButtonsDialog(Context ctx, int requestCode,
			String title, String msg, int type,ButtonListener listener) {
	      // Fixed literal labels rather than resources; the first goes on the positive button and
	      // the second on the negative one.
	      String ok = "返回";
	      String cancel = "继续选座";
	      return showDialog(ctx, requestCode, title, msg, ok, cancel,
	                          type, listener);
		}

	/** 单按钮-警告 */
	public static Dialog showSimpleDialog(Context ctx, int requestCode,
			String title, String msg, String btnText, int type,
			ButtonListener listener) {
		// Passing null as the negative label makes showAlertDialog skip the negative button,
		// leaving a single button.
		return createDialog(ctx, requestCode, title, msg, btnText, null, null,
				type, listener);
	}

	/** 多按钮-警告 */
	public static Dialog showDialog(Context ctx, int requestCode, String title,
			String msg, String positive, String negative, int type,
			ButtonListener listener) {
		return createDialog(ctx, requestCode, title, msg, positive, negative,
				null, type, listener);
	}

	/**
	 * Always asks showAlertDialog to close on click (isDismiss true), so the reflection branch
	 * there is never reached from this chain; the listener is wrapped so callbacks carry
	 * requestCode.
	 */
	public static Dialog createDialog(Context ctx, int requestCode,
			String title, String msg, String positive, String negative,
			String naturel, int type, ButtonListener listener) {

		return showAlertDialog(ctx, title, msg, positive, negative,
				withRequestCode(requestCode, listener), true);

	}

	/** 显示loading */
	public static Dialog showLoadingDialog(Context ctx, String msg) {
		// Indeterminate and cancelable with no cancel listener; the returned dialog is not shown
		// yet, so the caller must call show() on it.
		return createProgressDialog(ctx, msg, true, true, null);
	}

	/** 创建文本输入框 */
	public static Dialog createTextInputDialogWithTextType(Context ctx, int requestCode,
			String title, String msg, String hint, String defautInput,
			TextInputListener listener, int maxLen) {

		// 默认为非加密输入
		return createTextInputDialogWithType(ctx, requestCode, title, msg, hint,
				defautInput, listener, maxLen,
				InputType.TYPE_CLASS_TEXT);
	}

	/**
	 * Unlike createTextInputDialog, this variant applies the given input type, the theme's text
	 * color, focus and a delayed keyboard, and hides the keyboard on either button; length is
	 * measured by TextLengthUtil, not by character count.
	 */
	public static Dialog createTextInputDialogWithType(final Context ctx,
			final int requestCode, String title, String msg, String hint,
			String defautInput, final TextInputListener listener,
			final int maxLen, int inputType) {

		AlertDialog.Builder mAlertDialog = new AlertDialog.Builder(ctx);
		mAlertDialog.setTitle(title);
		mAlertDialog.setCancelable(true);
		mAlertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				// When hosted by an Activity, requestCode doubles as a managed-dialog id, so
				// removeDialog drops any managed dialog registered under that id before the
				// listener runs.
				if (ctx instanceof Activity) {
					((Activity) ctx).removeDialog(requestCode);
				}
				if (listener != null) {
					listener.onCancel3(requestCode);
				}
			}
		});

		LayoutInflater factory = LayoutInflater.from(ctx);
		final View view = factory.inflate(R.layout.dialog_alert_text_entry,
				null);
		TextView msgView = (TextView) view.findViewById(R.id.tv_hint);
		msgView.setTextColor(ThemeHelper.getBlackColor());
		// The message row collapses with GONE when msg is null or empty, so no blank gap stays
		// above the input.
		if (msg == null || msg.equals("")) {
			msgView.setVisibility(View.GONE);
		} else {
			msgView.setVisibility(View.VISIBLE);
			msgView.setText(msg);
		}
		final EditText input = (EditText) view.findViewById(R.id.et_input);
		input.setText(defautInput);
		input.setHint(hint);
		input.requestFocus();
		input.setInputType(inputType);
		input.setSingleLine(false);
		input.setMinLines(1);
		input.setMaxLines(3);
		// The keyboard request is delayed (see showKeyboard), because the dialog itself is only
		// shown at the end of this method.
		showKeyboard(ctx, input);
		
		// Moves the cursor to the end of the preset text; with a null default the cursor stays
		// where setText left it.
		if (defautInput != null)
			input.setSelection(defautInput.length());
		// One Toast is reused for every overflow; cancelling before show restarts it instead of
		// queuing copies.
		final Toast maxToast = Toast.makeText(ctx,
				ctx.getString(R.string.dialogfactory_input_number_count_limit), Toast.LENGTH_SHORT);
		input.addTextChangedListener(new TextWatcher() {

			private int selectionStart;
			private int selectionEnd;
			// temp keeps the sequence handed to beforeTextChanged, and afterTextChanged reads it
			// to measure the edited content.
			private CharSequence temp;
			
			@Override
			public void afterTextChanged(Editable s) {

				selectionStart = input.getSelectionStart();
				selectionEnd = input.getSelectionEnd();
				input.setVisibility(View.VISIBLE);
				String tempStr = temp.toString();
				// On overflow the text is cut by TextLengthUtil.truncate to maxLen, and the cursor
				// moves to the end, wherever the user was typing.
				if (TextLengthUtil.getLength(temp.toString()) > maxLen) {
					maxToast.cancel();
					maxToast.show();
					tempStr = TextLengthUtil.truncate(tempStr, maxLen);
					// setText re-enters this watcher; that second pass measures the truncated
					// text, and when it fits maxLen it changes nothing.
					input.setText(tempStr);
					input.setSelection(tempStr.length());
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

				temp = s;
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				
			}
		});
		mAlertDialog.setView(view);
		mAlertDialog.setPositiveButton(R.string.common_ok,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface paramDialogInterface,
							int paramInt) {
						String input1 = input.getText().toString();
						if (ctx instanceof Activity) {
							((Activity) ctx).removeDialog(requestCode);
						}
						if (listener != null) {
							listener.onConfirm(requestCode, input1);
						}
						// The keyboard is hidden after the callback, using the input's window
						// token.
						hideKeyboard(ctx, input);
					}
				});
		mAlertDialog.setNegativeButton(R.string.common_cancel,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface paramDialogInterface,
							int paramInt) {
						if (ctx instanceof Activity) {
							((Activity) ctx).removeDialog(requestCode);
						}
						if (listener != null) {
							listener.onCancel3(requestCode);
						}
						hideKeyboard(ctx, input);
					}
				});
		Dialog dialog = mAlertDialog.create();
		// Outside taps do not cancel, but the back key still does because the builder is
		// cancelable, and that path ends in onCancel3.
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		return dialog;
	}

	/**
	 * 隐藏软键盘输入法
	 * @param ctx	上下文
	 * @param view	目标view
	 */
    public static void hideSoftInput(Context ctx, View view) {
    
        // Hiding uses the view's window token, so the view must still be attached to a window;
        // flag 0 adds no extra conditions.
        InputMethodManager imm = (InputMethodManager) ctx
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void hideKeyboard(Context ctx, View view) {
		hideSoftInput(ctx, view);
	}
    
    /**
     * 显示软键盘
     * @param ctx	上下文
     * @param view	触发软件键盘的view
     */
    public static void showKeyboard(final Context ctx, final View view) {
        
        // A one-shot Timer runs the task on its own background thread after the delay; cancelling
        // the timer inside run ends that thread once the keyboard request is made.
        final Timer timer = new Timer();
        // 延迟300毫秒后弹出软键盘
        timer.schedule(new TimerTask() {

            @Override
            public void run() {

                InputMethodManager imm = (InputMethodManager)ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
                // showSoftInput acts only on a view that has focus, which is why the text-input
                // builder calls requestFocus before this.
                imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
                timer.cancel();
            }
        }, 300);
    }
	
	/** 创建 单项选择列表 */
	public static Dialog createSingleChoiceListDialog(final Context ctx,
			final int requestCode, String title, final CharSequence[] items, int selectedIdx,
			final ItemListener listener) {
		selectedIndex = selectedIdx;

		// Custom-styled Dialog; the BitmapDrawable has no bitmap, so the window gets a background
		// with no image and only the inflated layout draws.
		final Dialog dialog = new Dialog(ctx, R.style.LeyingDialog);
		dialog.getWindow().setBackgroundDrawable(new BitmapDrawable()); 
		final LayoutInflater factory = LayoutInflater.from(ctx);
		View view = factory.inflate(R.layout.dialog_list, null, false);
		ThemeHelper.clearBackground(view);
		dialog.setContentView(view);

		final ListView listView = (ListView) dialog.findViewById(R.id.listview);
		TextView titleView = (TextView) dialog.findViewById(R.id.dialog_title);
		ThemeHelper.setBlackText(titleView);
		// A null or blank title hides the title view entirely.
		if (!TextUtils.isEmpty(title)) {
			titleView.setText(title);
		} else {
			titleView.setVisibility(View.GONE);
		}
		listView.setDivider(null);
		listView.setAdapter(new CharSequenceAdapter(ctx, items));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Dismissal sits inside the listener check: with a null listener a tap leaves the
				// dialog open.
				if (listener != null) {
					listener.onItemClick2(requestCode, items, position);
					dialog.dismiss();
				}
			}
		});

		// Fires for the back key and for outside taps (enabled below), not for the dismiss() that
		// follows a pick.
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				if (listener != null) {
					listener.onCancel(requestCode, items);
				}
			}
		});
		dialog.setCanceledOnTouchOutside(true);
		dialog.setCancelable(true);
		dialog.show();
		return dialog;
	}

	/** 时间选择 */
	public static void showTimePicker(Context ctx, String title,
			final int hour, final int minute, final TimePickListener listener) {
		// Built in 24-hour mode (last argument true); the listener is called without a null check,
		// so it must be non-null.
		TimePickerDialog dialog = new TimePickerDialog(ctx,
				new TimePickerDialog.OnTimeSetListener() {

					@Override
					public void onTimeSet(TimePicker view, int hourOfDay,
							int minute) {
						listener.onTimeSet2(hourOfDay, minute);
					}
				}, hour, minute, true);
		dialog.setTitle(title);
		dialog.show();
	}

	/** 日期选择 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public static void showDatePicker(final Context ctx, String title,
			int year, int monthOfYear, int dayOfMonth, final DatePickListener listener) {

		// The caller's one-based month becomes zero-based for the picker (monthOfYear 3 opens on
		// month index 2); the callback rejects any date later than today with a toast instead of
		// reporting it.
		DatePickerDialog dialog = new DatePickerDialog(ctx,
				new DatePickerDialog.OnDateSetListener() {
					private int compare = -1;
					// -1 表示没有超过当前的日期 1表示超过了当前日期

					@Override
					public void onDateSet(DatePicker view, int year,
							int monthOfYear, int dayOfMonth) {
						Calendar cal = Calendar.getInstance();
						int curYear = cal.get(Calendar.YEAR);
						int curMonth = cal.get(Calendar.MONTH);
						int curDay = cal.get(Calendar.DAY_OF_MONTH);
						// Compares the year, then the zero-based month, then the day against
						// today; e.g. if today is month index 5 day 10, picking month 5 day 11
						// sets compare to 1, while month 4 day 30 leaves it unchanged.
						if (year > curYear) {
							compare = 1;
						} else if (year == curYear) {
							if (monthOfYear > curMonth) {
								compare = 1;
							} else if (monthOfYear == curMonth) {
								if (dayOfMonth > curDay)
									compare = 1;
							}
						}
						if (compare == 1) {
							Toast.makeText(ctx, R.string.dialogfactory_cannotexceedcurdate,
									Toast.LENGTH_SHORT).show();
						} else {
							listener.onDateSet2(year, monthOfYear, dayOfMonth);
						}

					}
				}, year, monthOfYear - 1, dayOfMonth);

		// getDatePicker needs API 11, which the TargetApi annotation declares; the earliest
		// pickable date comes from the Calendar set just below.
		DatePicker datePicker = dialog.getDatePicker();
		Calendar c = Calendar.getInstance();
		c.set(1900, 0, 1);
		datePicker.setMinDate(c.getTimeInMillis());

		dialog.setTitle(title);

		dialog.show();
	}
	
	/**
	 * 选择条目监听器
	 *
	 */
	public interface ItemListener {

		/** 选择条目后触发 */
		public void onItemClick2(int requestCode, CharSequence[] items, int selectedIndex);

		/** 取消选择触发 */
		public void onCancel(int requestCode, CharSequence[] items);
	}

	/**
	 * Backs the custom list dialog with one row per CharSequence; each item id equals its
	 * position.
	 */
	public static class CharSequenceAdapter extends BaseAdapter {

		public LayoutInflater inflater;
		public CharSequence[] items;

		public CharSequenceAdapter(Context context, CharSequence[] objects) {
			items = objects;
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {

			return items.length;
		}

		@Override
		public Object getItem(int position) {

			return items[position];
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder = null;
			// Recycles rows: a new row is inflated with its holder stored as the tag, and a reused
			// row fetches that holder instead of searching its views again.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.dialog_list_item, null);
				convertView.setBackgroundDrawable(ThemeHelper.getDefaultDrawable());
				holder.label = (TextView) convertView.findViewById(R.id.list_itme);
				holder.divider = convertView.findViewById(R.id.view);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// 设置文本
			CharSequence item = items[position];
			if (item != null) {
				// 最后一项不显示分隔线
				if (position == items.length-1){
					holder.divider.setVisibility(View.INVISIBLE);
				} else {
					holder.divider.setVisibility(View.VISIBLE);
				}
			}

			// toString is applied to every item to fill the label.
			holder.label.setText(item.toString());
			return convertView;
		}

		public class ViewHolder {
			public TextView label;
			public View divider;
		}

	}
	
	/** 创建列表弹窗样式的选择 */
    public static Dialog createListAlertDialog(final Context ctx, boolean isCancelable, final int requestCode,
                    String title, final CharSequence[] items, int selectedIdx, final ItemListener listener) {
        // Uses the platform's item list; a tap reports which as the zero-based position, and the
        // dialog dismisses whether or not a listener is set.
        selectedIndex = selectedIdx;
        AlertDialog.Builder alert = new AlertDialog.Builder(ctx);
        alert.setItems(items, new DialogInterface.OnClickListener() {
    
            @Override
            public void onClick(DialogInterface dialog, int which) {
    
                if (listener != null) {                
                    listener.onItemClick2(requestCode, items, which);
                }
                dialog.dismiss();
            }
        });
        // The title is set only when not blank, so a blank title leaves the dialog without a title
        // area.
        if (CommonUtil.isNotBlank(title)) {
            alert.setTitle(title);
        }
        Dialog dialog = alert.create();
        dialog.show();
        return dialog;
    
    }
	
	/** 创建选择列表样式

	    @param isListStyle - true 系统列表弹窗样式 
	                           false 自定义列表弹窗样式*/
    public static Dialog createChoiceDialog(final Context ctx, boolean isListStyle, final int requestCode, String title,
                    final CharSequence[] items, int selectedIdx, final ItemListener listener) {
    
        // Both styles report picks through onItemClick2. Only the custom style reports
        // cancellation through onCancel.
        if (isListStyle) {
            // System list style: picks arrive through onItemClick2, and nothing calls onCancel.
            return createListAlertDialog(ctx, true, requestCode, title, items, selectedIdx, listener);
            
        } else {
            // Custom style: also calls onCancel when the user backs out or taps outside.
            return createSingleChoiceListDialog(ctx, requestCode, title, items, selectedIdx, listener);
        }
        
    }

	/**
	 * Discards the button id that showAlertDialog passes and substitutes the captured requestCode;
	 * e.g. a positive click arrives as onPositive(-1), which is DialogInterface.BUTTON_POSITIVE,
	 * and is forwarded as onPositive(7) for request code 7. A null listener yields null, which
	 * showAlertDialog checks for.
	 */
	private static ButtonListener withRequestCode(final int requestCode,
			final ButtonListener listener) {
		if (listener == null) {
			return null;
		}
		return new ButtonListener() {
			@Override
			public void onPositive(int code) {
				listener.onPositive(requestCode);
			}

			@Override
			public void onNegative(int code) {
				listener.onNegative(requestCode);
			}

			@Override
			public void onNeutral(int code) {
				listener.onNeutral(requestCode);
			}
		};
	}

	public interface ActionListener {
		void onAction();
	}
	
	/** 可配置按钮的对话框 */
   public static Dialog showAlertDialog(Context ctx,String title,String msg,
		                String positiveButton, String negativeButton, 
		                final ButtonListener btnListener, final boolean isDismiss) {
       AlertDialog.Builder alert = new AlertDialog.Builder(ctx);
       alert.setMessage(msg);
       if (CommonUtil.isNotBlank(title)) {
               alert.setTitle(title);
       }
       
       // The positive button is always added; the negative one only when its label is not blank.
       alert.setPositiveButton(positiveButton, new DialogInterface.OnClickListener() {
               @Override
               public void onClick(DialogInterface dialog,int which) {
               		if(btnListener != null){
                    btnListener.onPositive(which);
               		}
                   
	                 // 通过反射将 mShowing 置为 false，使对话框点击按钮后不关闭
	                 if(!isDismiss){
		                   try {
		                       // The field is looked up on the dialog's direct superclass, so the
		                       // lookup depends on the runtime class hierarchy; any exception is
		                       // printed and swallowed, and the click handler still returns
		                       // normally.
		                       Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
		                       field.setAccessible(true);
		                       field.set(dialog, false);
		                    } catch (Exception e) {
		                       e.printStackTrace();
		                    }
	                 }
               }
       });
       if (CommonUtil.isNotBlank(negativeButton)) {
               alert.setNegativeButton(negativeButton, new DialogInterface.OnClickListener() {
                       @Override
                       public void onClick(DialogInterface dialog, int which) {
                           if (btnListener != null) {
                               btnListener.onNegative(which);
                           }
                           if(!isDismiss){
		                       try {
		                           Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
		                           field.setAccessible(true);
		                           field.set(dialog, false);
		                        } catch (Exception e) {
		                           e.printStackTrace();
		                        }
	                       }
                       }
               });
       }
 
       // Shown before returning, so callers receive a visible dialog.
       Dialog ret = alert.create();
       ret.show();
       return ret;
   }

   public static Dialog createProgressDialog(final Context ctx,
			final String msg, final boolean indeter, boolean cancelable,
			DialogInterface.OnCancelListener l) {
		// Uses the same custom style as the list dialog; the dialog is returned unshown, and the
		// cancel listener is attached only when one is given.
		final Dialog dialog = new Dialog(ctx, R.style.LeyingDialog);
		LayoutInflater inflater = LayoutInflater.from(ctx);
		View progarssDialogView = inflater.inflate(
				R.layout.dialog_progress_style, null, false);
		ThemeHelper.clearBackground(progarssDialogView);
		dialog.setContentView(progarssDialogView);
		TextView message = (TextView) dialog
				.findViewById(R.id.dialog_downloading);
		message.setText(msg);
		dialog.setCancelable(cancelable);
			if (l != null) {
				dialog.setOnCancelListener(l);
			}
		return dialog;
	}
	
	/**
	 * Plain-text variant: measures length in characters, cuts the overflow at the cursor rather
	 * than at the end, and neither focuses the input nor opens or hides the keyboard.
	 */
	public static Dialog createTextInputDialog(final Context ctx,
			final int requestCode, String title, String msg, String hint,
			String defautInput, final TextInputListener listener, final int maxLen) {
		
		AlertDialog.Builder mAlertDialog = new AlertDialog.Builder(ctx);
		mAlertDialog.setTitle(title);
		mAlertDialog.setCancelable(true);
		mAlertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface dialog) {
				if (ctx instanceof Activity) {
					((Activity) ctx).removeDialog(requestCode);
				}
				if (listener != null) {
					listener.onCancel3(requestCode);
				}
			}
		});
		
		LayoutInflater factory = LayoutInflater.from(ctx);
		final View view = factory
				.inflate(R.layout.dialog_alert_text_entry, null);
		TextView msgView = (TextView) view.findViewById(R.id.tv_hint);
		if (msg == null || msg.equals("")) {
			msgView.setVisibility(View.GONE);
		} else {
			msgView.setVisibility(View.VISIBLE);
			msgView.setText(msg);
		}
		final EditText input = (EditText) view.findViewById(R.id.et_input);
		input.setText(defautInput);
		input.setHint(hint);
                input.setSingleLine(false);
                input.setMinLines(1);
                input.setMaxLines(3);
		if (defautInput != null)
			input.setSelection(defautInput.length());
		final Toast maxToast = Toast.makeText(ctx,
				ctx.getString(R.string.dialogfactory_input_number_count_limit), Toast.LENGTH_SHORT);
		input.addTextChangedListener(new TextWatcher() {

			private int selectionStart;

			private int selectionEnd;

			private CharSequence temp;

			@Override
			public void afterTextChanged(Editable s) {
				selectionStart = input.getSelectionStart();
				selectionEnd = input.getSelectionEnd();
				input.setVisibility(View.VISIBLE);
							// 超出长度时删除多余的输入
							if (temp.length() > maxLen) {
								maxToast.cancel();
								maxToast.show();
			
								// temp.length() minus maxLen is the overflow, removed just before
								// the cursor; e.g. with maxLen 10, temp holding 12 characters and
								// the cursor at 12, deleteStart is 10 and characters 10 to 12 are
								// deleted.
								int deleteStart = selectionStart - (temp.length() - maxLen);
								s.delete(deleteStart, selectionEnd);
																
								int tempSelection = deleteStart;
								// setText re-enters the watcher with the shortened text, which now
								// fits maxLen, so no further deletion happens; the cursor goes
								// back to where the cut began.
								input.setText(s);
								input.setSelection(tempSelection);
							}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				temp = s;
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
		});
		mAlertDialog.setView(view);
		mAlertDialog.setPositiveButton(R.string.common_ok,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface paramDialogInterface,
							int paramInt) {
						String input1 = input.getText().toString();
						if (ctx instanceof Activity) {
							((Activity) ctx).removeDialog(requestCode);
						}
						if (listener != null) {
							// Unlike createTextInputDialogWithType, no keyboard hiding follows
							// either button.
							listener.onConfirm(requestCode, input1);
						}
					}
				});
		mAlertDialog.setNegativeButton(R.string.common_cancel,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface paramDialogInterface,
							int paramInt) {
						if (ctx instanceof Activity) {
							((Activity) ctx).removeDialog(requestCode);
						}
						if (listener != null) {
							listener.onCancel3(requestCode);
						}
					}
				});
		Dialog dialog = mAlertDialog.create();
		// Outside taps do not cancel; the back key still routes to onCancel3 through the builder's
		// cancel listener.
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		return dialog;
	}
}
