/*
 * Asks for a nickname, refuses an empty one with a toast, and passes it in a bundle to a
 * UserNameFragListener set through initializeInterface. This class never reads the three flags
 * stored there; it hands them unchanged to movetoGenderFragAccountFrag.
 */
package com.pribeno.login;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.mivilia.utility.ClsUtilityMiviLia;
import com.pribeno.R;

public class UserNameFragment extends Fragment {
	private View rootView;
	private UserNameFragListener userNameFragListener;
	private TextView button_next,student_email_txt;
	private LinearLayout linear_next;
	private EditText userName;
	private boolean blnFromMenu = false, blnNewPassWrdFrag = false, blnResetFrag = false;
	private TextView usrname_frag_title;
	public UserNameFragListener getUserNameFragListener() {	return userNameFragListener; }
	/**
	 * Call this before the view is used; without a listener, a valid submit does nothing.
	 */
	public void initializeInterface(UserNameFragListener userNameFragListener,boolean blnFromMenu, boolean blnNewPassWrdFrag, boolean blnResetFrag) {
		this.userNameFragListener = userNameFragListener;
		this.blnFromMenu = blnFromMenu;
		this.blnNewPassWrdFrag = blnNewPassWrdFrag;
		this.blnResetFrag = blnResetFrag;
	}

	public interface UserNameFragListener  {
		void movetoGenderFragAccountFrag(FragmentActivity activity, FragmentManager fragmentManager, Bundle bundle, boolean blnFromMenu, boolean blnNewPassWrdFrag, boolean blnResetFrag);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		try {
			rootView = inflater.inflate(R.layout.wenoi_user_name_fragment, container, false);
			usrname_frag_title = (TextView) rootView.findViewById(R.id.usrname_frag_title);
			student_email_txt = (TextView) rootView.findViewById(R.id.student_email_txt);
			userName = (EditText) rootView.findViewById(R.id.textBox_Email);
			linear_next = (LinearLayout) rootView.findViewById(R.id.next_parent);
			button_next = (TextView) rootView.findViewById(R.id.next_TxtView);
			// Texts are filled right after the views are looked up, while the view is still being
			// built.
			setTextsFrmFile();
		}
		catch (Exception e) {
			e.printStackTrace();
		}

		return rootView;
	}
	/**
	 * Each text comes from ClsUtilityMiviLia by key, with the string resource given as the
	 * fallback.
	 */
	private void setTextsFrmFile() {
		try {
			// Each call passes a lookup key and the string resource as the fallback text.
			ClsUtilityMiviLia.setTexts(usrname_frag_title,"what_should_we_call_you",getResources().getString(R.string.what_should_we_call_you));
			ClsUtilityMiviLia.setTexts(student_email_txt,"nickname",getResources().getString(R.string.nickname));
			ClsUtilityMiviLia.setTexts(button_next,"next",getResources().getString(R.string.next));
		}
		catch (Resources.NotFoundException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		setListeners();
	}

	private void setListeners() {
		try {
			button_next.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					try {
						processSubmit();
					}
					catch (Exception e) {
						e.printStackTrace();
					}
				}
			});

			// The whole next row and the text inside it both submit, so a tap anywhere on the row
			// works.
			linear_next.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					try {
						processSubmit();
					}
					catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void processSubmit() {
		try {
			// trim() drops leading and trailing whitespace, so a nickname of only spaces counts as
			// empty.
			String strNickname = userName.getText().toString().trim();

			if(strNickname.length() > 0) {
				// When arguments exist, the nickname is written into the fragment's own arguments
				// bundle. Any earlier keys then travel on with it, and the fragment keeps the
				// value. Otherwise a fresh bundle holds only the nickname.
				Bundle bundle = this.getArguments();
				if(bundle != null) {
					bundle.putString("nickname", strNickname);
				} else {
					bundle = new Bundle();
					bundle.putString("nickname", strNickname);
				}

				if(getUserNameFragListener() != null) {
					getUserNameFragListener().movetoGenderFragAccountFrag(getActivity(), getFragmentManager(), bundle, blnFromMenu, blnNewPassWrdFrag, blnResetFrag);
				}
			} else {
				// The alert text is looked up by key, with the string resource as fallback.
				Toast.makeText(getContext(), ClsUtilityMiviLia.setTexts("enternickname",getResources().getString(R.string.enter_nickname)), Toast.LENGTH_SHORT).show();
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}


}
