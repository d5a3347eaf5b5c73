/*
 * Shows the welcome screen with log-in and sign-up entries and a guest button that starts hidden.
 * After the view is created, it asks a WelcomeFragListener, set through initializeInterface, to
 * ping the server. pingAPIPost then shows the guest button only when the reply allows guests. A
 * guest tap either finishes the activity, when opened from the menu, or dims the buttons and
 * starts an automatic sign-up that autoSignInPostExecute ends. isInProgress, set by
 * setOnProgressProperties, makes back presses do nothing while that runs.
 */
package com.pribeno.login;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.mivilia.utility.ClsUtilityMiviLia;
import com.pribeno.R;

import org.json.JSONObject;

public class WelcomeFragment extends Fragment {
	private View rootView;
	private WelcomeFragListener welcomeFragListener;
	private TextView welcomeTxt, loginTxt, signUpTxt, guestSignin_btn;
	private LinearLayout login_parent, signup_parent;
	private ImageView welcome_logo, content_image;
	private ProgressBar progressBar;
	private boolean blnFromMenu, isInProgress;
    private ClsUtilityMiviLia utilities;
	boolean doubleBackToExitPressedOnce = false;

	public interface WelcomeFragListener {
		void movetoLoginFrag(FragmentActivity activity, FragmentManager fragmentManager, boolean blnFromMenu);
		void movetoSignUpFrag(FragmentActivity activity, FragmentManager fragmentManager, boolean blnFromMenu);
		void callPingAPIAsync(boolean show);
		void callNewAccountAutoSignUpAPIAsync();
	}

	public WelcomeFragListener getWelcomeFragListener() { return welcomeFragListener; }

	/**
	 * blnFromMenu decides what the guest button does and is passed to both navigation calls.
	 */
	public void initializeInterface(WelcomeFragListener welcomeFragListener, boolean blnFromMenu) {
		this.welcomeFragListener = welcomeFragListener;
		this.blnFromMenu = blnFromMenu;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		try {
            rootView = inflater.inflate(R.layout.wenoi_welcome_fragment, container, false);
			welcomeTxt = rootView.findViewById(R.id.welcomeTxt);
			welcome_logo = rootView.findViewById(R.id.welcome_logo);
			content_image = rootView.findViewById(R.id.content_image);
			loginTxt = rootView.findViewById(R.id.login_TxtView);
			signUpTxt = rootView.findViewById(R.id.signup_TxtView);

			guestSignin_btn = rootView.findViewById(R.id.guestSignin_btn);
			// Stays hidden until pingAPIPost sees a reply that allows guests.
			guestSignin_btn.setVisibility(View.GONE);

			login_parent = rootView.findViewById(R.id.login_parent);
			signup_parent = rootView.findViewById(R.id.signup_parent);
			progressBar = rootView.findViewById(R.id.welcome_progressbar);
			progressBar.setVisibility(View.INVISIBLE);

            setTextsFrmFile();
		}
		catch (Exception e) {
			e.printStackTrace();
		}

		return rootView;
	}
	private void setTextsFrmFile() {
		try {
            ClsUtilityMiviLia.setTexts(welcomeTxt,"welcome_to",getResources().getString(R.string.welcome_to));
            ClsUtilityMiviLia.setTexts(loginTxt,"log_in",getResources().getString(R.string.log_in));
            ClsUtilityMiviLia.setTexts(signUpTxt,"sign_up",getResources().getString(R.string.sign_up));
            ClsUtilityMiviLia.setTexts(guestSignin_btn,"continueasguest",getResources().getString(R.string.continueasguest));
        }
		catch (Resources.NotFoundException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		try {
			utilities = new ClsUtilityMiviLia();

			if(getWelcomeFragListener() != null) {
				// The ping starts on every view creation, including a return from the back stack,
				// and only when a listener is set.
				getWelcomeFragListener().callPingAPIAsync(true);
			}

			setListeners();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void setListeners() {
		try {
			OnBackPressedCallback callback = new OnBackPressedCallback(true) {
				@Override
				public void handleOnBackPressed() {
					// Handle the back button event
					if(!isInProgress) {
						if(getFragmentManager() != null) {
							// With entries on the back stack, back pops one. With none, this
							// callback is switched off for one dispatch so the next handler, or
							// the activity's default, takes the press. It is then switched back on
							// so it keeps handling later presses.
							if(getFragmentManager().getBackStackEntryCount() > 0) {
								getFragmentManager().popBackStack();
							} else {
								setEnabled(false);
								requireActivity().getOnBackPressedDispatcher().onBackPressed();
								setEnabled(true);
							}
						} else {
							throw new AssertionError();
						}
					}
				}
			};
			// this is important, make sure to pass in the owner
			requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), callback);
			// click listeners
			loginTxt.setOnClickListener(view -> moveToLoginFrag());
			signUpTxt.setOnClickListener(view -> moveToSignupFrag());
			login_parent.setOnClickListener(view -> moveToLoginFrag());
			signup_parent.setOnClickListener(view -> moveToSignupFrag());
			guestSignin_btn.setOnClickListener(v -> autoSignIn());
		}
		catch(Exception ex) {
			ex.printStackTrace();
		}
	}

	private void setOnProgressProperties(boolean blnEnabled) {
		try {
			// isInProgress mirrors the disabled state; the back handler reads it.
			isInProgress = !blnEnabled;
			if(blnEnabled) {
				progressBar.setVisibility(View.INVISIBLE);
			} else {
				progressBar.setVisibility(View.VISIBLE);
			}
			// Disabled controls are dimmed to half opacity and go back to full when re-enabled.
			loginTxt.setAlpha((blnEnabled? 1.0f : 0.5f));
			loginTxt.setEnabled(blnEnabled);
			login_parent.setAlpha((blnEnabled? 1.0f : 0.5f));
			login_parent.setEnabled(blnEnabled);

			signUpTxt.setAlpha((blnEnabled? 1.0f : 0.5f));
			signUpTxt.setEnabled(blnEnabled);
			signup_parent.setAlpha((blnEnabled? 1.0f : 0.5f));
			signup_parent.setEnabled(blnEnabled);

			guestSignin_btn.setAlpha((!blnEnabled? 0.5f : 1.0f));
			guestSignin_btn.setEnabled(blnEnabled);
		}
		catch(Exception ex) {
			ex.printStackTrace();
		}
	}

	public void moveToLoginFrag() {
		if(getWelcomeFragListener() != null) {
			getWelcomeFragListener().movetoLoginFrag(getActivity(), getFragmentManager(), blnFromMenu);
		}
	}

	public void moveToSignupFrag() {
		if(getWelcomeFragListener() != null) {
			getWelcomeFragListener().movetoSignUpFrag(getActivity(), getFragmentManager(), blnFromMenu);
		}
	}

	private void autoSignIn() {
		try {
			// From the menu, the guest action just closes the activity instead of signing up.
			if(blnFromMenu) {
				requireActivity().finish();
			}
			else {
				if(getWelcomeFragListener() != null) {
					// Controls are disabled before the request, and only autoSignInPostExecute
					// turns them back on.
					setOnProgressProperties(false);
					getWelcomeFragListener().callNewAccountAutoSignUpAPIAsync();
				}
			}
		}
		catch(Exception ex) {
			ex.printStackTrace();
		}
	}

	public void autoSignInPostExecute(boolean blnShowToast, String strMessage) {
		try {
			// The controls are re-enabled on every result; the message is shown only when asked.
			setOnProgressProperties(true);
			if(blnShowToast) {
				Toast.makeText(getContext(),strMessage, Toast.LENGTH_SHORT).show();
			}
		}
		catch(Exception ex) {
			ex.printStackTrace();
		}
	}

	public void pingAPIPost(String strResult) {
		try {
			JSONObject response = null;
			if (strResult != null) {
				response = new JSONObject(strResult);
				// Status is compared as text, which matches only a status of 1. A missing status
				// throws, and the catch below leaves the button as it was.
				if (Integer.toString(response.getInt("status")).equals("1")) {
					// optString gives an empty string for a missing key, so only a guest value of
					// yes in any letter case shows the button. For example
					// {"status":1,"guest":"Yes"} shows it and {"status":1} hides it.
					String strGuest = response.optString("guest");
					if (strGuest.toLowerCase().contentEquals("yes")) {
						guestSignin_btn.setVisibility(View.VISIBLE);
					}
					else {
						guestSignin_btn.setVisibility(View.GONE);
					}
				} else {
					guestSignin_btn.setVisibility(View.GONE);
				}
			} else {
				// A null result hides the button too.
				guestSignin_btn.setVisibility(View.GONE);
			}
		}
		catch(Exception ex) {
			ex.printStackTrace();
		}
	}
}
