/*
 * Shows one page of an image guide: an image resource and, on the last page only, a button that
 * ends the guide. newInstance puts the image id and last-page flag straight into fields.
 * onSaveInstanceState stores them under CONTENT_KEY and LAST_PIC_KEY, and onCreateView reads them
 * back, so a fragment the system recreates keeps its page. setUserVisibleHint and onCreateView
 * record visibility and view readiness and call the loadIfReady hook.
 */
package app.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import app.context.AppContext;
import app.util.ActivityNavigator;

import com.jalladex.custom.R;

import app.util2.DebugLog;

public class GuideImageFragment extends Fragment {
    public static final String CONTENT_KEY = "TestFragment:Content";
    public static final String LAST_PIC_KEY = "TestFragment:IsLastPic";

    private int mContenImgId;
    private boolean isLastPic;

    private boolean isViewCreated;        //Fragment的View加载完毕的标记
    private boolean isVisibleToUser;    //Fragment对用户可见的标记

    /**
     * The values go into fields, not an arguments Bundle, so after the system recreates the
     * fragment with the no-arg constructor they come back only through the saved state that
     * onCreateView reads.
     */
    public static GuideImageFragment newInstance(int contentImgId, boolean isLastPic) {
        GuideImageFragment fragment = new GuideImageFragment();
        fragment.mContenImgId = contentImgId;
        fragment.isLastPic = isLastPic;
        DebugLog.logDebug("GuideImageFragment", "newInstance:" + contentImgId);
        return fragment;
    }

    /**
     * 预留的懒加载钩子
     */
    public void loadIfReady() {
        if (isViewCreated && !isVisibleToUser) {
            return;
        }
    }

    /**
     * 对用户可见时调用
     */
    public void onBecomeVisible() {
        loadIfReady();
    }

    /**
     * 对用户不可见
     */
    public void onInvisible() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only CONTENT_KEY is checked; onSaveInstanceState always writes both keys together, so
        // LAST_PIC_KEY is present whenever CONTENT_KEY is.
        if (savedInstanceState != null && savedInstanceState.containsKey(CONTENT_KEY)) {
            mContenImgId = savedInstanceState.getInt(CONTENT_KEY);
            isLastPic = savedInstanceState.getBoolean(LAST_PIC_KEY);
        }
        View view = inflater.inflate(R.layout.fragment_guide_image, container, false);
        ImageView imageView = (ImageView) view.findViewById(R.id.guide_image_view);
        imageView.setImageResource(mContenImgId);

        Button button = (Button) view.findViewById(R.id.guide_btn);
        // Only the last page gets a working button; every other page hides it with GONE so it
        // takes no layout space.
        if (isLastPic) {
            button.setVisibility(View.VISIBLE);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The guide shows once: the mark makes later starts skip it.
                    AppContext.getInstance().settings.setGuide();
                    ActivityNavigator.openHomeOrSelectCity(getActivity());
                    // Finishing after navigating takes the guide activity off the back stack, so
                    // Back does not return to the guide.
                    getActivity().finish();
                }
            });
        } else {
            button.setVisibility(View.GONE);
        }

        isViewCreated = true;
        loadIfReady();

        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(CONTENT_KEY, mContenImgId);
        outState.putBoolean(LAST_PIC_KEY, isLastPic);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // super stores the flag first, so getUserVisibleHint() returns the same value as the
        // parameter.
        if (getUserVisibleHint()) {
            this.isVisibleToUser = true;
            onBecomeVisible();
        } else {
            this.isVisibleToUser = false;
            onInvisible();
        }
    }


}
