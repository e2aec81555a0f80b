/*
 * Lists greetings loaded from a TalkInPicDatabase built for the language and type of mask in the
 * intent extras, and returns the tapped one to the caller under "SelectedGreetings" with
 * RESULT_OK. The add button is wired to GreetingSelectClickListener, and the cursor and database
 * are closed in onDestroy.
 */
package com.evrivio.look.like.cat;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.google.android.gms.analytics.GoogleAnalytics;

/** Displays a list of greetings. Returns the selected one to its caller */

public class TalkListOfGreetings extends ListActivity {
	
	GreetingsCursorAdapter greetingsAdapter = null;
	EditText greetingsInput;
	GreetingCursor greetingsCursor;
	private TalkInPicDatabase dbHelper;

	String language;
	/**
	 * Overwritten in onCreate by the "typeOfMask" extra.
	 */
	String typeOfMask = "C";

    private View.OnClickListener addClickListener= new GreetingSelectClickListener(this);

	/**
	 * Loads a new cursor and binds its "greetings" column to the listItemGreetings text view of
	 * each row; dbHelper must already exist.
	 */
	void setupAdapter() {

		greetingsCursor = dbHelper.loadGreetings();

		// we want to map data from the greeting column to a text view
		int[] toViews = { R.id.listItemGreetings }; // The TextView in the listitem layout

		String [] fromColumns =  { "greetings" };

		greetingsAdapter = new GreetingsCursorAdapter(this, R.layout.listitem, greetingsCursor, fromColumns, toViews, dbHelper);
		setListAdapter( greetingsAdapter );
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.list_of_greetings);
   
		// The extras bundle must be present, and the database is opened before setupAdapter, which
		// needs it.
		Bundle intentBundle = getIntent().getExtras();
		language = intentBundle.getString("language");
		typeOfMask = intentBundle.getString("typeOfMask");
        dbHelper = new TalkInPicDatabase(this, 0, language, typeOfMask);

		setTitle(getResources().getString(R.string.title_list_of_greetings) );
        setupAdapter();
		
		
		greetingsInput = (EditText) findViewById(R.id.etGreetings);
		
		((Button) findViewById(R.id.btnAddGreetings)).setOnClickListener(addClickListener);

	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {

		Intent intent = new Intent() ;
		Bundle bundle = new Bundle();
		
		// The list position matches the cursor row because the adapter is backed by this cursor.
		greetingsCursor.moveToPosition(position);
		bundle.putString("SelectedGreetings", greetingsCursor.getGreetings());
		intent.putExtras(bundle);
		// When hosted in a parent activity the result is set on the parent, so the caller receives
		// it either way.
		if (getParent() == null) {
			setResult(RESULT_OK,intent);
		} else {
			getParent().setResult(RESULT_OK, intent);
		}
		finish();
    }

	@Override
	protected void onDestroy() {
		// Closing the greetings cursor also closes its database.
		greetingsCursor.close();
		dbHelper.close();
		super.onDestroy();
	}

	@Override
	public void onStart() {
		super.onStart();
		GoogleAnalytics.getInstance(this).reportActivityStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		GoogleAnalytics.getInstance(this).reportActivityStop(this);
    }
}
