/*
 * Presses the feedback submit button with one wrong input at a time and checks each toast: first
 * empty text, then too much text, then a missing and then a malformed contact number. Each check
 * is reached only once the earlier ones pass.
 */
package com.jalladex.custom.ui.activity;

import static org.junit.Assert.assertEquals;

import app.context.AppContext;

import com.jalladex.custom.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

    /** Feedback needs text, at most 200 characters of it, and a mobile number to answer. */
    @Test
    public void feedbackChecksItsInput() {
        AppContext.getInstance().startServices();
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        feedback.completeButton.performClick();
        assertEquals(feedback.getString(R.string.feedback_content_not_empty), ShadowToast.getTextOfLatestToast());

        // 201 NUL characters, each replaced by 好, make a 201-character text, one over the 200
        // limit, hence 超出1字.
        feedback.inputEdit.setText(new String(new char[201]).replace('\0', '好'));
        assertEquals("超出1字", feedback.inputTextNum.getText().toString());
        feedback.completeButton.performClick();
        assertEquals(feedback.getString(R.string.feedback_text_num_warning), ShadowToast.getTextOfLatestToast());

        feedback.inputEdit.setText("好");
        // One character leaves 199 of the 200.
        assertEquals("199", feedback.inputTextNum.getText().toString());
        feedback.contactEdit.setText("");
        feedback.completeButton.performClick();
        assertEquals(feedback.getString(R.string.feedback_contact_not_empty), ShadowToast.getTextOfLatestToast());
        // Five digits are not a mobile number, so the mobile check fails.
        feedback.contactEdit.setText("12345");
        feedback.completeButton.performClick();
        assertEquals(feedback.getString(R.string.mobile_error), ShadowToast.getTextOfLatestToast());
    }
}
