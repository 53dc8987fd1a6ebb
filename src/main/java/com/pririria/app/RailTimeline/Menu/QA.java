/*
 * Shows a list of questions, each with an answer area that its own SectionToggleListener controls.
 * onCreate binds the container, then shows a cancelable progress dialog and starts a
 * QAContentLoader. createQaItem builds one question and answer row at a time.
 */
package com.pririria.app.RailTimeline.Menu;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pririria.analytics.Tracker;
import com.pririria.app.RailTimeline.R;

public class QA extends Activity {

	LinearLayout qaContainer;
	ProgressDialog loadingDialog;
	Handler handler = new Handler();

	boolean cancelled = false;
	
	/** Called when the activity is first created. */
	@Override
	protected void onCreate( Bundle savedInstanceState ) {
		
		super.onCreate( savedInstanceState );
		setContentView( R.layout.qa );

		bindViews();
		// bindViews runs first so that qaContainer is set before the loader starts.
		loadQaItems();
		new NavigationBar(this, 9).bindToButton(R.id.ImageButton_Navigation);
	}
	
	@Override
	public void onStart() {
		
		super.onStart();
		Tracker.getInstance().startTrackPage2( this, this.getClass().getName() );
	}
	
	@Override
	public void onStop() {
		
		super.onStop();
		Tracker.getInstance().stopTrackPage2( this, this.getClass().getName() );
	}
	
	private void bindViews() {
		
		qaContainer = (LinearLayout) findViewById( R.id.LinearLayout_QA );
	}
	
	private void loadQaItems() {
		
		// The dialog is cancelable, so the back key calls QACancelListener.
		loadingDialog = ProgressDialog.show( this, "", getString( R.string.reading ), false, true, new QACancelListener( this ) );
		new QAContentLoader( this ).start();
	}
	
	/**
	 * Inflates qa_listitem with no parent, so the returned view is not attached and the caller
	 * must add it, for example to qaContainer. The question area's listener is given answerLayout.
	 */
	final View createQaItem( String question, String answer ) {

		LayoutInflater inflater = LayoutInflater.from( this );
		View view = inflater.inflate( R.layout.qa_listitem, null );

		TextView questionText = (TextView) view.findViewById( R.id.TextView_Q );
		TextView answerText = (TextView) view.findViewById( R.id.TextView_A );
		LinearLayout questionLayout = (LinearLayout) view.findViewById( R.id.LinearLayout_Q );
		LinearLayout answerLayout = (LinearLayout) view.findViewById( R.id.LinearLayout_A );

		questionText.setText( question );
		answerText.setText( answer );

		questionLayout.setOnClickListener( new SectionToggleListener( this, answerLayout ) );

		return view;
	}
}
