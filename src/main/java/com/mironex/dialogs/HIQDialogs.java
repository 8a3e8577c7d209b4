/*
 * Builds and shows alert dialogs for confirmations, information, an invalid coupon code prompt and
 * a shortlist note entry. Button presses are reported through listener interfaces that share the
 * HIQDialogClickListener marker. Every method stores its dialog in one static field, so at most
 * one dialog is tracked at a time. Each call first dismisses the tracked dialog if it is still
 * showing and the activity it was shown in is not finishing, then builds a new one. Dialogs are
 * shown only over an activity that is not finishing, yet each method returns the dialog whether
 * shown or not.
 */
package com.mironex.dialogs;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.mironex.MiroNex;
import com.mironex.R;
import com.mironex.util.HIQUtil;

public class HIQDialogs {

    /**
     * The activity the tracked dialog was last shown in; checked so that no dialog is dismissed
     * from a finishing activity.
     */
    private static Activity mActivity = null;
    /**
     * The last dialog built by any method, replaced on each call even when it is not shown.
     */
    private static AlertDialog mAlertDialog;

    /**
     * Marker type with no methods; the show methods test for or require its subtypes.
     */
    public interface HIQDialogClickListener {

    }

    public interface ClickListener extends HIQDialogClickListener {
        public void onPositiveButtonClick();

        public void onNegativeButtonClick();

        public void onNeutralButtonClick();
    }

    public interface SingleCLickListener extends HIQDialogClickListener {
        public void onAnyCLick();
    }


    /**
     * listener must be a ClickListener or a SingleCLickListener, since any other type is cast to
     * SingleCLickListener on click and fails. Only positive and negative buttons are added, so
     * onNeutralButtonClick is never called here.
     */
    public static AlertDialog showConfirmationDialog(Activity parentActivity,
                                                     String title, String message, String positiveText,
                                                     String negativeText, final HIQDialogClickListener listener) {
        if (mAlertDialog != null && mAlertDialog.isShowing()) {
            if (mActivity != null && !mActivity.isFinishing()) {
                mAlertDialog.dismiss();
            }
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(parentActivity).setMessage(message);

        if (listener != null) {
            builder.setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // A ClickListener hears which button was pressed; a SingleCLickListener gets
                    // the same onAnyCLick call for both.
                    if (listener instanceof ClickListener) {
                        ((ClickListener) listener).onPositiveButtonClick();
                    } else {
                        ((SingleCLickListener) listener).onAnyCLick();
                    }
                }
            });

            builder.setNegativeButton(negativeText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (listener instanceof ClickListener) {
                        ((ClickListener) listener).onNegativeButtonClick();
                    } else {
                        ((SingleCLickListener) listener).onAnyCLick();
                    }
                }
            });
        } else {
            // With no listener the buttons still appear and only close the dialog.
            builder.setPositiveButton(positiveText, null).setNegativeButton(negativeText, null);
        }
        mAlertDialog = builder.create();
        // A null or empty title leaves the dialog without one.
        if (title != null && !title.equals(""))
            mAlertDialog.setTitle(title);
        // With a null or finishing activity the dialog is built but never shown, and the caller
        // receives it unshown.
        if (parentActivity != null) {
            if (!parentActivity.isFinishing() && !mAlertDialog.isShowing()) {
                mActivity = null;
                mActivity = parentActivity;
                mAlertDialog.show();
            }
        }
        return mAlertDialog;
    }

    public static AlertDialog showInfoDialog(Context ct, String title, String message, final SingleCLickListener listener) {
        if (mAlertDialog != null && mAlertDialog.isShowing()) {
            if (mActivity != null && !mActivity.isFinishing()) {
                mAlertDialog.dismiss();
            }
        }


        AlertDialog.Builder builder = new AlertDialog.Builder(ct).setMessage(message);

        if (listener != null) {

            // The single OK button uses the negative slot.
            builder.setNegativeButton(ct.getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    listener.onAnyCLick();
                }
            });
        } else {
            builder.setNegativeButton(ct.getResources().getString(R.string.ok), null);
        }
        mAlertDialog = builder.create();
        if (title != null && !title.equals(""))
            mAlertDialog.setTitle(title);
        // Only an Activity context is checked and shown over; any other Context gets the dialog
        // back unshown.
        if (ct instanceof Activity) {
            Activity targetActivity = (Activity) ct;
            if (!targetActivity.isFinishing() && !mAlertDialog.isShowing()) {
                mActivity = targetActivity;
                mAlertDialog.show();
            }
        }

        return mAlertDialog;
    }

    public interface InputListener extends HIQDialogClickListener {

        public void onContinueWithoutCode();

        public void onUserInput(String promoCode);

        public void onCancel();
    }

    /**
     * isJet and message must be non-null, as both are read without checks; the neutral button
     * continues without a code, OK submits the typed code and Cancel reports onCancel.
     */
    public static AlertDialog invalidCouponCodeDialog(Activity parentActivity, String message,
                                                      final InputListener listener, String isJet) {
        if (mAlertDialog != null && mAlertDialog.isShowing()) {
            if (mActivity != null && !mActivity.isFinishing()) {
                mAlertDialog.dismiss();
            }
        }
        final View customView = View.inflate(parentActivity, R.layout.invalid_coupon_code, null);
        final EditText promoText = (EditText) customView.findViewById(R.id.coupon_code);
        // Any isJet containing the uppercase text "JET" switches the field's hint to ask for a
        // frequent flyer number.
        if (isJet.contains("JET")) {
            promoText.setHint("Enter Frequent Flyer No");
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(parentActivity).setView(customView)
                .setTitle(R.string.invalid_coupon_code).setNeutralButton(R.string.continue_no_code, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.onContinueWithoutCode();
                        }
                    }
                }).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String promoCode = promoText.getText().toString();
                        // Whitespace-only input is rejected with a toast and reported as onCancel;
                        // otherwise the text is passed on untrimmed.
                        if (!promoCode.trim().equals("")) {
                            if (listener != null) {
                                listener.onUserInput(promoCode);
                            }
                        } else {
                            HIQUtil.showToast(MiroNex.getHIQApplicationContext(), "Please enter coupon code", Toast.LENGTH_SHORT);
                            if (listener != null) {
                                listener.onCancel();
                            }
                        }
                    }
                }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.onCancel();
                        }
                    }
                });
        mAlertDialog = builder.create();
        mAlertDialog.getWindow().setBackgroundDrawableResource(R.color.white);
        // An empty message leaves the dialog showing only the title and input field.
        if (!message.equals(""))
            mAlertDialog.setMessage(message);
        if (parentActivity != null) {
            if (!parentActivity.isFinishing() && !mAlertDialog.isShowing()) {
                mActivity = parentActivity;
                mAlertDialog.show();
            }
        }

        return mAlertDialog;
    }

    public interface NotesListener extends HIQDialogClickListener {

        public void onUserInput(String notes, int position);
    }

    /**
     * Reuses the coupon layout as a notes box capped at 75 characters with a live counter. Done
     * passes non-blank text and the given position, unchanged, to the listener; blank notes close
     * the dialog with no callback. message must be non-null, as it is compared without a check.
     */
    public static AlertDialog AddShortListNotes(Activity parentActivity, String message, final int position, final NotesListener listener) {
        if (mAlertDialog != null && mAlertDialog.isShowing()) {
            if (mActivity != null && !mActivity.isFinishing()) {
                mAlertDialog.dismiss();
            }
        }
        final View customView = View.inflate(parentActivity, R.layout.invalid_coupon_code, null);
        final EditText notesText = (EditText) customView.findViewById(R.id.coupon_code);
        final TextView countTextView = (TextView)customView.findViewById(R.id.text_count);
        notesText.setHint(parentActivity.getString(R.string.tap_to_add_notes));

        InputFilter[] filterArray = new InputFilter[1];
        // The length filter stops input at 75 characters, which matches the counter's denominator.
        filterArray[0] = new InputFilter.LengthFilter(75);
        notesText.setFilters(filterArray);

        notesText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

               // Shows e.g. "12/75" after 12 characters, and hides the counter when the field is
               // empty.
               countTextView.setText(s.length() + "/75");
                if(s.length() != 0) {
                    countTextView.setVisibility(View.VISIBLE);
                    countTextView.setVisibility(View.VISIBLE);
                }
                else {
                    countTextView.setVisibility(View.GONE);
                    countTextView.setVisibility(View.GONE);
                }

            }
        });

        // 50 dp is taken off the screen width below, leaving the dialog narrower than the screen.
        int padding = HIQUtil.dpToPixel(50);
        AlertDialog.Builder builder = new AlertDialog.Builder(parentActivity).setView(customView)
                .setTitle(R.string.shortlisted).setPositiveButton(R.string.done, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String notes = notesText.getText().toString();
                        if (!notes.trim().equals("")) {
                            if (listener != null) {
                                listener.onUserInput(notes, position);
                            }
                        }
                    }
                });
        mAlertDialog = builder.create();
        mAlertDialog.getWindow().setLayout(HIQUtil.getScreenWidth() - padding, ViewGroup.LayoutParams.WRAP_CONTENT);
        mAlertDialog.getWindow().setBackgroundDrawableResource(R.color.white);
        if (!message.equals(""))
            mAlertDialog.setMessage(message);

        if (parentActivity != null) {
            if (!parentActivity.isFinishing() && !mAlertDialog.isShowing()) {
                mActivity = parentActivity;
                mAlertDialog.show();
            }
        }

        return mAlertDialog;
    }

    public static void showErrorPopUp(Context oContext, String error) {
        // oContext must be an Activity, as it is cast without a check; the error shows as an info
        // dialog with the localized error title and no callback.
        HIQDialogs.showInfoDialog((Activity) oContext, oContext.getString(R.string.error), error, null);
    }
}
