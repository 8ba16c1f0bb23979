/*
 * Collects a license key, checks its format locally, sends it to AppCore for validation, then goes
 * home on success or shows the error text. Submitting sets pendingLicense and shows a progress
 * dialog. The LicenseListener callback posts to licenseHandler, which saves the key to
 * RouteHistory only while pendingLicense is still set. The force_input_license extra prefills the
 * stored key, hides Home and turns Back into an exit prompt, and from_my_account changes which
 * exit dialog is built. Purchase info from RouteHistory is listed below the form.
 */
package com.jalnetec.app.atlasbook;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnetec.app.atlasbook.commonui.BaseActivity;
import com.jalnetec.app.atlasbook.core.AppCore;
import com.jalnetec.app.atlasbook.core.LicenseListener;
import com.jalnetec.app.atlasbook.core.RouteHistory;
import com.jalnetec.app.atlasbook.theme.dialog.ThemedDialog;
import com.jalnetec.app.atlasbook.theme.dialog.ThemedProgressDialog;
import com.jalnetec.app.util.ActivityLauncher;
import com.jalnetec.app.util.DialogFactory;
import com.jalnetec.app.util.DialogUtil;
import com.vznavigator.DROIDBIONIC.R;

public class LicensePanelActivity extends BaseActivity {
	/**
	 * Its trimmed text is what gets validated and, once a reply comes, saved.
	 */
	EditText licenseKeyInput;
    /**
     * Set by licenseHandler from the error callback before the licenseDialogId dialog is shown,
     * and read when that dialog is created or prepared.
     */
    String dialogMessage;

    /**
     * onCreateDialog also handles id 3927450, which builds an exit prompt.
     */
    private final int validatingDialogId = 1;
    private final int licenseDialogId = 2;
    private ThemedProgressDialog progressDialog;
    
    public static final String FORCE_INPUT_LICENSE_EXTRA = "force_input_license";
    public static final String FROM_MY_ACCOUNT_EXTRA = "from_my_account";
    
    boolean forceInputLicense;
    boolean fromMyAccount;
    /**When user submit a license, this variable is set to true; after validating the license, this variable is set to false**/
    boolean pendingLicense;

    /**
     * Accepts a key of at least ten characters that starts with ABNV5- in any letter case. For
     * example, abnv5-1234 passes with exactly 10 characters, ABNV5-123 fails at 9, and XBNV5-12345
     * fails the prefix test.
     */
    private boolean isValidLicenseKey(String str) {
    	if (str.length() < 10)
    		return false;
        
        return str.toLowerCase().startsWith("ABNV5-".toLowerCase());
	}

    /**
     * True when the trimmed text is anything but the bare ABNV5- prefix. A prefilled stored key or
     * an empty field therefore counts as edited.
     */
    private boolean isLicenseKeyEdited() {
		return !licenseKeyInput.getText().toString().trim().equals("ABNV5-");
    }
    
    @Override
    public void createOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.basic_option_menu, menu);
    }
    
    /**
     * In forced mode the Home item is hidden, so Home can't be chosen from the menu.
     */
    @Override
    public void prepareOptionsMenu(Menu menu) {
        if (forceInputLicense) {
            MenuItem item = menu.findItem(R.id.menu_home);
            item.setVisible(false);
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.license_panel);
        Intent i = getIntent();
        forceInputLicense = i.getBooleanExtra(FORCE_INPUT_LICENSE_EXTRA, false);
        fromMyAccount = i.getBooleanExtra(FROM_MY_ACCOUNT_EXTRA, false);
        
        licenseKeyInput = (EditText) findViewById(R.id.license_key);

        // A stored key is shown only in forced mode and only when one exists. Otherwise the field
        // starts with the bare prefix, which isLicenseKeyEdited treats as untouched.
        if (forceInputLicense && !(RouteHistory.getInstance(this).getLicenseKey()).equals("")) {
        	licenseKeyInput.setText(RouteHistory.getInstance(this).getLicenseKey());
        } else {
        	licenseKeyInput.setText("ABNV5-");
        }
        
        Button submitBtn = (Button) findViewById(R.id.license_panel_submit);
        submitBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String licenseKey = licenseKeyInput.getText().toString().trim();
				// A key that fails the local format check only shows a message. Nothing is sent
				// and pendingLicense is left as it was.
				if (!isValidLicenseKey(licenseKey)) {
					DialogUtil.showMessage(LicensePanelActivity.this, R.string.IDS_INVALID_LICENSE_MSG);
					return;
				}
				// The progress dialog is shown and pendingLicense is set before validateLicense
				// runs, so even an immediate reply finds the flag set.
				showDialog(validatingDialogId);
				pendingLicense = true;
				AppCore.getInstance(LicensePanelActivity.this).validateLicense(licenseKey, licenseCallback);
			}

		});
        
        Button cancelBtn = (Button) findViewById(R.id.license_panel_skip);
        cancelBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                        public void onClick(View v) {
                        	ActivityLauncher.goHome(LicensePanelActivity.this);
			}

		});
        
        if (forceInputLicense) {
        }
        // The skip button is hidden whatever forceInputLicense holds.
        cancelBtn.setVisibility(View.GONE);

        LinearLayout layout = (LinearLayout)findViewById(R.id.license_purchase_info);
        // Purchase info is a flat array of text and link pairs. Entry j uses s[2*j] as its text
        // and s[2*j+1] as its link, so entry 1 reads s[2] and s[3]. getPurchaseInfoCount() gives
        // the number of pairs, not the array length.
        if (RouteHistory.getInstance(this).getPurchaseInfo() != null) {
            String s[] = RouteHistory.getInstance(this).getPurchaseInfo();
            for (int j=0; j<RouteHistory.getInstance(this).getPurchaseInfoCount(); ++j) {           
                TextView view = (TextView)View.inflate(this, R.layout.purchase_info, null);
                view.setText(s[2*j]);
                if (!s[2*j+1].equals("")) {
                    final String link = s[2*j+1];
                    view.setText(s[2*j], TextView.BufferType.SPANNABLE);
                    // LinkMovementMethod lets the ClickableSpan receive touches. The span covers
                    // the whole text and opens the link with ACTION_VIEW.
                    view.setMovementMethod(LinkMovementMethod.getInstance());
                    ((Spannable) view.getText()).setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
                        }
                    }, 0, view.getText().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                layout.addView(view);
            }
        }
        
    }


    @Override
    protected final Dialog onCreateDialog(int id) {
        Dialog dialog = null;

        switch (id) {
                // A forced entry not reached from My Account gets a yes/no prompt whose Yes
                // finishes this activity. Every other case uses the shared DialogUtil exit dialog.
                case 3927450:
                        if (forceInputLicense && !fromMyAccount) {
                    com.jalnetec.app.atlasbook.theme.dialog.AlertDialogBuilder builder = DialogFactory.createAlertBuilder(this, true);
                    builder.setMessage(getString(R.string.IDS_EXIT_PRODNAME))
                            .setPositiveButton(R.string.IDS_YES, new DialogInterface.OnClickListener() {
                    				public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                        				LicensePanelActivity.this.finish();
                    				}
                            	})
                            .setNegativeButton(R.string.IDS_NO, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                	dialog.dismiss(); 
                                }       
                            	});
                    dialog = builder.create();
                        }
                        else {
                                dialog = DialogUtil.createCommonDialog(this);
                        }
                        break;
                case validatingDialogId:
                        // Cancelling clears pendingLicense, so a reply that arrives later doesn't
                        // save the key, although licenseHandler still dismisses the dialog and
                        // acts on the message.
                        progressDialog = DialogFactory.createProgressDialog(this, new DialogInterface.OnCancelListener(){

                                @Override
                                public void onCancel(DialogInterface dialog) {
                                        progressDialog.dismiss();
                        				LicensePanelActivity.this.pendingLicense = false;                                                
                                }
                        });
                        progressDialog.setMessage(getString(R.string.IDS_VALIDATING_LICENSE) + getString(R.string.IDS_ELLIPSIS));
                        progressDialog.setIndeterminate(true);
                        dialog = progressDialog.getDialog();
                        break;
                case licenseDialogId:
                    // The message dialog can't be cancelled, and OK removes it so it is rebuilt
                    // the next time it is shown.
                    dialog = DialogFactory.createAlertBuilder(this, true).setCancelable(false).setMessage(dialogMessage)
                        .setPositiveButton(R.string.IDS_OK, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            	removeDialog(licenseDialogId);
                            }})
                    .create();
            
                    break;
        }

        return dialog;    
    }
  @Override
  public final boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
	// Outside forced mode, Back asks for confirmation and consumes the key only when the key was
	// edited, and otherwise goes to super. In forced mode Back prompts to exit and finishes on
	// confirm. Back in forced mode and every other key return false without calling super.
	switch (keyCode) {
  		case KeyEvent.KEYCODE_BACK:
                if (!forceInputLicense) {
			if (isLicenseKeyEdited()) {
				DialogUtil.showConfirmDialog(this, R.string.IDS_CHANGES_WILL_BE_LOST_CONTINUE,
						R.string.IDS_YES, R.string.IDS_NO);
				return true;
			} else {
				return super.onKeyDown(keyCode, event);
			}
                }
                else {
                    DialogUtil.confirmExit(this, new Runnable() {
                        public void run() {
                            LicensePanelActivity.this.finish();
                        }
                    });
                    return false;
                }
	}
	return false;
  }

  @Override
  protected final void onPrepareDialog(int id, Dialog dialog) {
      // Managed dialogs are reused after they are first created, so the message is set again from
      // dialogMessage each time the license dialog is shown.
      super.onPrepareDialog(id, dialog);

      switch (id) {
    	  case licenseDialogId:
    		  ((com.jalnetec.app.atlasbook.theme.dialog.ThemedDialog)dialog).setMessage(dialogMessage);
    		  break;
      }
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
	switch (item.getItemId()) {
	case R.id.menu_home:
		// With an edited key, Home asks first and goes home only on Yes. With an untouched key it
		// goes straight home.
		if (isLicenseKeyEdited()) {
			DialogUtil.showConfirmDialog(this,
							R.string.IDS_CHANGES_WILL_BE_LOST_CONTINUE,
							R.string.IDS_YES, R.string.IDS_NO,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									ActivityLauncher.goHome(LicensePanelActivity.this);
								}
							}, null);
		} else {
			ActivityLauncher.goHome(LicensePanelActivity.this);
		}
		return true;
    case R.id.menu_exit:
  		DialogUtil.confirmExit(this, new Runnable() {
                    public void run() {
                        LicensePanelActivity.this.finish();
                    }
                });
        return true;
	default:
		return super.onOptionsItemSelected(item);
	}
  }

    /**
     * Both callbacks only post to licenseHandler: success as what 0, and an error as what 1 with
     * its text under msg and a fixed code 0.
     */
    LicenseListener licenseCallback = new LicenseListener(){
        @Override
            public void success(){
            licenseHandler.sendEmptyMessage(0);
        }

        @Override
            public void showError(String s){
            Message m = new Message();
            m.what = 1;
            Bundle b = new Bundle();
            b.putString("msg", s);
            b.putInt("code", 0);
            m.setData(b);
            licenseHandler.sendMessage(m);
        }



    };

    /**
     * Created during activity construction, so it runs on that thread's looper. The key is
     * committed on success and on error alike whenever pendingLicense is still set.
     */
    Handler licenseHandler = new Handler(){    
        @Override
            public void handleMessage(Message msg)
        {  
            //commit pending license
            if(pendingLicense) {
                pendingLicense = false;
                RouteHistory.getInstance(LicensePanelActivity.this).setLicenseKey(licenseKeyInput.getText().toString().trim());
            }

            switch(msg.what){
                case 0:
                    if (progressDialog != null)
                        progressDialog.dismiss();
                    ActivityLauncher.goHome(LicensePanelActivity.this);
                    break;
                case 1:
                    Bundle b = msg.getData();
                    dialogMessage = b.getString("msg");
                    if (progressDialog != null)
                        progressDialog.dismiss();
                    // An empty error text dismisses the progress dialog without showing any
                    // message.
                    if(!dialogMessage.equals("")) {
                        showDialog(licenseDialogId);
                    }
                    return;
            }
        }
    };
}
