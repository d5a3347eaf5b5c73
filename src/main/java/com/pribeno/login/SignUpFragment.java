/*
 * Collects a display name and a password, typed twice, for an email handed in through the
 * arguments bundle. It checks the password and passes sign-up to a SignUpFragListener set through
 * initializeInterface. Submitting disables the inputs and shows the progress bar. The host then
 * calls handlePostNewAccountSelfSign, which on success asks the listener for an OTP. Later it
 * calls newAccountOtpResult, which re-enables the form and moves on to the password screen with
 * the email, password and login type. isInProgress, set by enableDisableViews, blocks back
 * navigation while a request is pending.
 */
package com.pribeno.login;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.mivilia.utility.ClsUtilityMiviLia;
import com.pribeno.R;

import org.json.JSONException;
import org.json.JSONObject;

public class SignUpFragment extends Fragment {
	private View rootView;
	private TextView email_txt,loginTxt,nextTxt;
	private EditText textBox_password,textBox_cnfpassword,textBox_name;
	private String strUserName = "";
	private SignUpFragListener signUpFragListener;
	private ProgressBar progressbar;
	/**
	 * isInProgress is true from a submit until a callback re-enables the form; the back handler
	 * reads it.
	 */
	private boolean isPasswordVisibleMode = false,isConfirmPasswordVisibleMode = false,isInProgress;
	/**
	 * Sent with every sign-up call and put in the next screen's bundle; nothing in this class
	 * changes it from 1.
	 */
	private int loginType = 1;

	public SignUpFragListener getSignUpFragListener() { return signUpFragListener;	}

	/**
	 * Call this before the user can act: every listener call is skipped while it is null, so
	 * clicks then do nothing.
	 */
	public void initializeInterface(SignUpFragListener signUpFragListener) { this.signUpFragListener = signUpFragListener; }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		try {
			//Resetting the password visibility modes when the view is re-created
			if(rootView!=null){
				isPasswordVisibleMode = false;
				isConfirmPasswordVisibleMode = false;
			}

			rootView = inflater.inflate(R.layout.wenoi_frag_sign_up, container, false);
			email_txt = (TextView) rootView.findViewById(R.id.email_txt);
			textBox_name = (EditText) rootView.findViewById(R.id.textBox_name);
			textBox_password = (EditText) rootView.findViewById(R.id.textBox_password);
			textBox_cnfpassword = (EditText) rootView.findViewById(R.id.textBox_cnfpassword);
			nextTxt = (TextView) rootView.findViewById(R.id.button_next);
			loginTxt = (TextView) rootView.findViewById(R.id.meta_txt_2);

			progressbar = (ProgressBar) rootView.findViewById(R.id.progressbar);
			progressbar.setVisibility(View.INVISIBLE);

			// With the flags reset or fresh, this always picks the showpass icon. The icon has to
			// exist before any touch, because the touch handlers read its bounds.
			textBox_password.setCompoundDrawablesWithIntrinsicBounds(0,0,(isPasswordVisibleMode)? R.drawable.hidepass : R.drawable.showpass, 0);
			textBox_cnfpassword.setCompoundDrawablesWithIntrinsicBounds(0,0,(isConfirmPasswordVisibleMode)? R.drawable.hidepass : R.drawable.showpass, 0);
			textBox_password.setTypeface(Typeface.DEFAULT);
			textBox_password.setTransformationMethod(new PasswordTransformationMethod());
			textBox_cnfpassword.setTypeface(Typeface.DEFAULT);
			textBox_cnfpassword.setTransformationMethod(new PasswordTransformationMethod());
		}
		catch (Exception e) {
			e.printStackTrace();
		}

		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		try {
			//Getting the username from previous page
			Bundle bundle = this.getArguments();
			// With no arguments or no "username" key, the email label keeps its layout text and
			// strUserName stays empty.
			if (bundle != null) {
				String userName = bundle.getString("username");
				if(userName != null) {
					strUserName = userName;
					email_txt.setText(userName);
				}
			}

			//initialize listeners
			setListeners();

			//It is handling the back action
			OnBackPressedCallback callback = new OnBackPressedCallback(true) {
				@Override
				public void handleOnBackPressed() {
					// Handle the back button event
					if(!isInProgress) {
						// The callback stays enabled, so while a request is in progress a back
						// press is used up and ignored rather than passed on.
						getParentFragmentManager().popBackStack();
					}
				}
			};
			// this is important, make sure to pass in the owner
			requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), callback);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void setListeners() {
		try {
			loginTxt.setOnClickListener(v -> {
				if(getSignUpFragListener() != null) {
					// This screen is popped first, then the listener shows the pre-login screen.
					getParentFragmentManager().popBackStack();
					getSignUpFragListener().movetoPreLoginFrag(getActivity());
				}
			});

			textBox_password.setOnTouchListener((v, event) -> {
				// Index 2 of getCompoundDrawables is the right-hand drawable, in the order left,
				// top, right, bottom.
				final int DRAWABLE_RIGHT = 2;
				if(event.getAction() == MotionEvent.ACTION_UP) {
					// Only a release at or right of the icon's left edge counts. With width 600,
					// compound right padding 80 and icon width 48 the threshold is 472, so x=500
					// toggles and x=400 falls through to return false and the tap moves the cursor
					// as usual.
					if(event.getX() >= (textBox_password.getWidth() - textBox_password.getCompoundPaddingRight() - textBox_password.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width())) {
						if(!isPasswordVisibleMode) {
							textBox_password.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.hidepass, 0);
							textBox_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
							isPasswordVisibleMode = true;
						} else{
							textBox_password.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.showpass, 0);
							textBox_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
							isPasswordVisibleMode = false;
						}

						// Swapping the transformation moves the cursor, so it is put back at the
						// end of the text.
						textBox_password.setSelection(textBox_password.getText().length());
						textBox_password.requestFocus();
						// Returning true uses up the release, so the EditText does not also handle
						// the tap.
						return true;
					}
				}
				return false;
			});

			// Same toggle as the password field, with its own flag so the two fields switch
			// separately.
			textBox_cnfpassword.setOnTouchListener((v, event) -> {
				final int DRAWABLE_RIGHT = 2;
				if(event.getAction() == MotionEvent.ACTION_UP) {
					if(event.getX() >= (textBox_cnfpassword.getWidth() - textBox_cnfpassword.getCompoundPaddingRight() - textBox_cnfpassword.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width())) {
						if(!isConfirmPasswordVisibleMode) {
							textBox_cnfpassword.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.hidepass, 0);
							textBox_cnfpassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
							isConfirmPasswordVisibleMode = true;
						} else{
							textBox_cnfpassword.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.showpass, 0);
							textBox_cnfpassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
							isConfirmPasswordVisibleMode = false;
						}

						textBox_cnfpassword.setSelection(textBox_cnfpassword.getText().length());
						textBox_cnfpassword.requestFocus();
						return true;
					}
				}
				return false;
			});

			nextTxt.setOnClickListener(view -> processSubmit());

			textBox_cnfpassword.setOnEditorActionListener((v, actionId, event) -> {
				// Runs on a hardware Enter key or the keyboard's done action; returning false
				// still lets the system do its default handling.
				if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || (actionId == EditorInfo.IME_ACTION_DONE) ) {
					processSubmit();
				}
				return false;
			});
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void processSubmit() {
		try {
			// The two regexes strip leading and trailing whitespace. The email comes from the
			// label filled from the arguments, not from a text box.
			String strEmail = email_txt.getText().toString().replaceAll("^\\s+", "").replaceAll("\\s+$","");
			String strPersonName = textBox_name.getText().toString().replaceAll("^\\s+", "").replaceAll("\\s+$","");
			String strPassword = textBox_password.getText().toString().replaceAll("^\\s+", "").replaceAll("\\s+$","");
			String strCnfmPassword = textBox_cnfpassword.getText().toString().replaceAll("^\\s+", "").replaceAll("\\s+$","");

			// An empty password and one shorter than six characters get the same alert. For
			// example "abc12" is refused, while "abc123" with confirm "abc124" gets the mismatch
			// message.
			if(strPassword.length() > 0) {
				if(strPassword.length() < 6) {
					Toast.makeText(getContext(), ClsUtilityMiviLia.setTexts("passwordformnewpasswordalert",""), Toast.LENGTH_SHORT).show();
				} else if(!strPassword.contentEquals(strCnfmPassword.trim())){
					Toast.makeText(getContext(), ClsUtilityMiviLia.setTexts("confirmpassword_errorMsg", getResources().getString(R.string.confirmpassword_errorMsg)), Toast.LENGTH_SHORT).show();
				} else {
					if(getSignUpFragListener() != null) {
						// The form is disabled before the call so a second tap cannot submit
						// again, and it stays disabled until one of the public handle methods
						// re-enables it.
						enableDisableViews(false);
						getSignUpFragListener().callSignUpNewAccountAPI(getContext(),loginType, strEmail, strPersonName, strPassword, "self", true);
					}
				}
			} else {
				Toast.makeText(getContext(), ClsUtilityMiviLia.setTexts("passwordformnewpasswordalert",""), Toast.LENGTH_SHORT).show();
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void enableDisableViews(boolean blnEnable) {
		try {
			// isInProgress is the inverse of the enabled state, so back presses are ignored
			// exactly while the form is disabled.
			isInProgress = !blnEnable;
			textBox_name.setEnabled(blnEnable);
			textBox_password.setEnabled(blnEnable);
			textBox_cnfpassword.setEnabled(blnEnable);

			loginTxt.setEnabled(blnEnable);
			// The next button is removed rather than disabled, and the progress bar takes its
			// place.
			nextTxt.setVisibility((blnEnable)? View.VISIBLE :View.GONE);
			progressbar.setVisibility((blnEnable) ? View.GONE : View.VISIBLE);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void handlePostSignUpNewAccount() {
		// Re-enables the form without reading any response.
		enableDisableViews(true);
	}

	public void handlePostNewAccountSelfSign(String strResponse) {
		try {
			// A null response is reported as no connection and any status other than 1 gets a
			// retry message; both re-enable the form.
			if(strResponse != null) {
				JSONObject response = null;
				response = new JSONObject(strResponse);

				// On success the form stays disabled until newAccountOtpResult runs. The OTP is
				// requested for the trimmed email with the "newaccount" label.
				if(response.optInt("status") == 1) {
					if(getSignUpFragListener() != null) {
						String strEmail = email_txt.getText().toString().replaceAll("^\\s+", "").replaceAll("\\s+$","");
						getSignUpFragListener().callOtpApi(getActivity(), strEmail, "newaccount");
					}
				} else {
					ClsUtilityMiviLia.showToastMessage(getContext(), "Unable to process your request, please try again", 0);
					enableDisableViews(true);
				}
			} else {
				ClsUtilityMiviLia.showToastMessage(getContext(), "No Internet Connection", 0);
				enableDisableViews(true);
			}
		}
		catch (Exception e) {
			e.printStackTrace();
			// A response that is not valid JSON also re-enables the form, so the user can try
			// again.
			enableDisableViews(true);
		}
	}

	public void newAccountOtpResult(String result) {
		try {
			// The form is re-enabled first, whatever the result, so every path below leaves it
			// usable.
			enableDisableViews(true);
			JSONObject response = null;
			if(result != null) {
				response = new JSONObject(result);
				if(response.optInt("status") == 1) {

					if(getSignUpFragListener() != null) {
						Bundle bundle = new Bundle();
						String strEmail = email_txt.getText().toString().replaceAll("^\\s+", "").replaceAll("\\s+$","");
						String strPassword = textBox_password.getText().toString().replaceAll("^\\s+", "").replaceAll("\\s+$","");
						// The next screen receives the email, the trimmed password and the login
						// type under these keys.
						bundle.putString("username", strEmail);
						bundle.putString("password", strPassword);
						bundle.putInt("loginType", loginType);

						// Of the three flags, only the new-password one is passed as true.
						getSignUpFragListener().moveToResetPasswordFrag(getActivity(), getParentFragmentManager(), bundle, false, true, false);
						// The email label is cleared only after navigation is requested.
						email_txt.setText("");
					}
				} else {
					ClsUtilityMiviLia.showToastMessage(getContext(), ClsUtilityMiviLia.setTexts("processingerroralert",getResources().getString(R.string.processing_errorMsg)), 0);
				}
			} else {
				Toast.makeText(getActivity(), "No Internet connection", Toast.LENGTH_SHORT).show();
			}
		}
		catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public interface SignUpFragListener {
		void moveToResetPasswordFrag(FragmentActivity activity, FragmentManager fragmentManager, Bundle bundle, boolean blnFromMenu, boolean blnNewPassWrdFrag, boolean blnResetFrag);
		void movetoPreLoginFrag(FragmentActivity activity);
		void callOtpApi(Context context,String strEmail, String strActivity);
		void callAccountConfirmApi(FragmentActivity activity, String strEmail, String strOTP, String activityType);
		void movetoActivateAccountFrag(FragmentActivity activity, FragmentManager fragmentManager, Bundle bundle, boolean blnFromMenu);
		void callSignUpNewAccountAPI(Context context, int loginType, String strEmail, String strPersonName, String strPassword, String signup, boolean blnShowProgress);
	}
}
