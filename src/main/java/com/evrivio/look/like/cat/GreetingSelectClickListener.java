/*
 * Builds a result intent whose extras hold the input text under "SelectedGreetings", sets
 * RESULT_OK and finishes the greetings screen so the caller receives the text.
 */
package com.evrivio.look.like.cat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * Listener of the "add greeting" button: returns the typed text as the selected greeting, the
 * same way a picked list row is returned. An empty text is returned as it is and clears the
 * banner.
 */
class GreetingSelectClickListener implements View.OnClickListener {
	final TalkListOfGreetings activity;

	GreetingSelectClickListener(TalkListOfGreetings activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("SelectedGreetings", activity.greetingsInput.getText().toString());
		intent.putExtras(bundle);
		// When the screen runs embedded in a parent activity, the result has to be set on the
		// parent, because the parent's result is the one delivered back.
		if (activity.getParent() == null) {
			activity.setResult(Activity.RESULT_OK, intent);
		} else {
			activity.getParent().setResult(Activity.RESULT_OK, intent);
		}
		activity.finish();
	}
}
