package com.calvino.beta.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * Extension of AlertDialog with chainable setters and an option to stretch the positive button.
 *
 * <pre>
 *     <code>
 *         DDAlertDialog dialog = new DDAlertDialog(..);
 *         dialog.cancelable(false);
 *         dialog.title(R.string.title);
 *         dialog.message(R.string.message);
 *         dialog.show();
 *     </code>
 * </pre>
 */
public class DDAlertDialog extends AlertDialog {

    private Context mContext;
    private boolean mShowed = false;
    private boolean mCenterPosButton = false;

    /**
     * Construct the DDAlert Dialog object.
     * @param context Context, sent from the current Activity.
     * @param theme ThemeResourceId
     */
    public DDAlertDialog(Context context, int theme) {
        super(context, theme);
        setCancelable(false);
        this.mContext = context;
    }

    @Override
    public void show() {
        // mShowed stays true after dismiss, so a second show() on this instance does nothing.
        if (!isShowing() && !mShowed) {
            super.show();
            if (mCenterPosButton) {
                // Buttons exist only after super.show() builds the views, so this runs afterwards.
                alignButton(DialogInterface.BUTTON_POSITIVE);
            }
            mShowed = true;
        }
    }

    private void alignButton(int buttonId) {
        Button button = super.getButton(buttonId);
        if (button != null) {
            // Assumes the button sits in a LinearLayout. The null check covers a button that was
            // never set.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) button.getLayoutParams();
            // Stretches the button to the full width of its row.
            params.width = LinearLayout.LayoutParams.MATCH_PARENT;
            button.setLayoutParams(params);
        }
    }


    /**
     * Must be called before show() to have any effect.
     */
    public DDAlertDialog centerPositiveButton() {
        mCenterPosButton = true;
        return this;
    }

    /**
     * Set whether the dialog can be cancelled.
     * @param cancelable Set false to prevent cancelling.
     * @return This DDAlertDialog object.
     */
    public DDAlertDialog cancelable(boolean cancelable) {
        super.setCancelable(cancelable);
        return this;
    }

    /**
     * Set title resource to dialog.
     * @param title Resource Id.
     * @return This DDAlertDialog object.
     */
    public DDAlertDialog title(int title) {
        super.setTitle(title);
        return this;
    }

    /**
     * Set message resource to dialog.
     * @param message Resource Id.
     * @return This DDAlertDialog object.
     */
    public DDAlertDialog message(int message) {
        // The resource id is resolved through the context given at construction.
        super.setMessage(mContext.getString(message));
        return this;
    }

    /**
     * Create positive button in dialog.
     * @param listener OnClickListener to be performed once clicked.
     * @param text to be shown over the dialog button.
     * @return This DDAlertDialog object.
     */
    public DDAlertDialog positiveButton(DialogInterface.OnClickListener listener, int text) {
        // Replaces any positive button set before. The text argument is a string resource id.
        super.setButton(DialogInterface.BUTTON_POSITIVE, mContext.getString(text), listener);
        return this;
    }

    /**
     * Create neutral button in dialog.
     * @param listener OnClickListener to be performed once clicked.
     * @param text to be shown over the dialog button.
     * @return This DDAlertDialog object.
     */
    public DDAlertDialog neutralButton(DialogInterface.OnClickListener listener, int text) {
        super.setButton(DialogInterface.BUTTON_NEUTRAL, mContext.getString(text), listener);
        return this;
    }
}
