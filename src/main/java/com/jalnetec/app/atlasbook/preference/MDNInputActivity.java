/*
 * Shows the account's phone number in an editable field and, on the button press, saves the edited
 * value to RouteHistory and returns to the previous screen.
 */
package com.jalnetec.app.atlasbook.preference;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jalnetec.app.atlasbook.commonui.BaseActivity;
import com.jalnetec.app.atlasbook.core.AppCore;
import com.jalnetec.app.atlasbook.core.RouteHistory;
import com.jalnetec.app.util.ActivityLauncher;
import com.jalnetec.app.util.DisplayUtil;
import com.vznavigator.DROIDBIONIC.R;

public class MDNInputActivity extends BaseActivity implements View.OnClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mdn_input);
        Button btn = (Button) findViewById(R.id.btn);
        btn.setOnClickListener(this);
        TextView mdnText = (TextView) findViewById(R.id.mdn);
        mdnText.setText(AppCore.getInstance(this).getAccount().getMdn());
    }

    @Override
    public void onClick(View v) {
    	TextView mdnText = (TextView) findViewById(R.id.mdn);
    	CharSequence filterText = mdnText.getText();
    	// Null, empty or whitespace-only text is refused with a toast and the screen stays open;
    	// otherwise the text is stored as typed, without the trim used for this check.
    	if (filterText == null || filterText.toString().trim().equals("")) {
        	DisplayUtil.showToast(this, "Please input phone number and then click save");
    	} else {
    		RouteHistory.getInstance(this).setMdn(mdnText.getText().toString());
    		finish();
    		ActivityLauncher.goBack(this);    		
    	}        
    }

}
