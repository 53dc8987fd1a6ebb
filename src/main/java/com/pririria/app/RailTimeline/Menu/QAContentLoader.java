/*
 * Background thread that reads the paired question and answer string arrays from resources. It
 * then posts a QAViewsUpdater to the screen's handler, which builds the views there.
 */
package com.pririria.app.RailTimeline.Menu;

import android.content.res.Resources;

import com.pririria.app.RailTimeline.R;

class QAContentLoader extends Thread {

	final QA qa;

	QAContentLoader(QA _parent) {
		super();
		qa = _parent;
	}

	@Override
	public void run() {
		Resources resources = qa.getResources();
		String[] questions = resources.getStringArray(R.array.q);
		String[] answers = resources.getStringArray(R.array.a);
		qa.handler.post(new QAViewsUpdater(this, questions, answers));
	}
}
