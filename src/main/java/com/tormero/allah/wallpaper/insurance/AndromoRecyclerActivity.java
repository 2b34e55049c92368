/*
 * Base activity that builds its screen around one RecyclerView: onCreate looks up the view, picks
 * a layout manager and item decoration from the values subclasses return through the abstract
 * getters, then installs the adapter from createAdapter. Layout type 0 gives a vertical list, 1 a
 * ColumnGridLayoutManager and 2 an AdaptiveGridLayoutManager; any other value leaves no layout
 * manager set. Content is shown at the end of onCreate only when the inherited splash check allows
 * it.
 */
package com.tormero.allah.wallpaper.insurance;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewTreeObserver;

public abstract class AndromoRecyclerActivity extends AndromoActivity {

	protected RecyclerView recyclerView;

	private RecyclerView.Adapter<?> adapter;
	private RecyclerView.LayoutManager layoutManager;
	
	/**
	 * Decoration type 1 adds grid spacing of the given amount and type 2 a divider; any other
	 * value adds nothing. Only the two grid layouts use this helper.
	 */
	private static void addItemDecorations(RecyclerView recyclerView, int type, float spacing) {
		if (type == 1) {
			recyclerView.addItemDecoration(new GridSpacingDecoration(recyclerView.getContext(), spacing));
		} else if (type == 2) {
			recyclerView.addItemDecoration(new SimpleDividerDecoration(recyclerView.getContext()));
		}
	}
	
	protected abstract int getLayoutType();
	protected abstract int getSpanCount();
	protected abstract int getMinSpanCount();
	protected abstract int getMaxSpanCount();

	@Override
	public void onActivityReenter(int resultCode, Intent data) {
		super.onActivityReenter(resultCode, data);

		// Postpones the return transition until the list is about to draw again, so shared
		// elements can land on laid-out items; the listener removes itself so it runs only once.
		if (useSharedElementTransitions) {
			supportPostponeEnterTransition();
			recyclerView.getViewTreeObserver().addOnPreDrawListener(
					new ViewTreeObserver.OnPreDrawListener() {
						@Override
						public boolean onPreDraw() {
							recyclerView.getViewTreeObserver().removeOnPreDrawListener(this);
							supportStartPostponedEnterTransition();
							return true;
						}
					}
			);
		}
	}

	@Override
	public void onBackPressed() {
		if (recyclerView != null) {
			recyclerView.stopScroll();
		}
		super.onBackPressed();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// By this point the content view must contain a view with id recycler, or the next line
		// throws.
		recyclerView = findViewById(R.id.recycler);
		recyclerView.setHasFixedSize(true);
		
		// getLayoutType may be called up to three times here, so subclasses should return the same
		// value each time.
		if (getLayoutType() == 1) {
			layoutManager = new ColumnGridLayoutManager(this, getSpanCount());
			recyclerView.setLayoutManager(layoutManager);
			addItemDecorations(recyclerView, getDecorationType(), getDecorationSpacing());
		} else if (getLayoutType() == 2) {
			layoutManager = new AdaptiveGridLayoutManager(this, getMinSpanCount(), getMaxSpanCount(), getItemWidth(), getMinWidthRatio(), getMaxWidthRatio(), isFixedHeight());
			recyclerView.setLayoutManager(layoutManager);
			addItemDecorations(recyclerView, getDecorationType(), getDecorationSpacing());
		} else if (getLayoutType() == 0) {
			layoutManager = new LinearLayoutManager(this);
			recyclerView.setLayoutManager(layoutManager);
			LinearLayoutManager linearLayoutManager = (LinearLayoutManager)layoutManager;
			// The linear list supports only the divider decoration, drawn along the manager's
			// orientation, which is vertical by default.
			if (getDecorationType() == 2) {
				recyclerView.addItemDecoration(new DividerItemDecoration(recyclerView.getContext(), linearLayoutManager.getOrientation()));
			}
		}
		
		adapter = createAdapter();
		recyclerView.setAdapter(adapter);

		if (!isSplashEnabled(this) || splashDismissed) showContent();
    }
	
	/**
	 * Returns the default item width
	 */
	protected abstract int getItemWidth();

	protected abstract float getMinWidthRatio();

	protected abstract float getMaxWidthRatio();
	
	/**
	 * Returns a boolean value indicating whether this activity requires
	 * the items to be given a fixed height
	 */
	protected abstract boolean isFixedHeight();
	
	/**
	 * Returns a constant value indicating whether this activity requires
	 * a certain decoration for the items to be placed
	 */
	protected abstract int getDecorationType();
	
	/**
	 * Returns a float value indicating how much space should be between each decoration
	 */
	protected abstract float getDecorationSpacing();

	/***
	 * Creates an adapter to be set to the recyclerView
	 * */
	protected abstract RecyclerView.Adapter<?> createAdapter();

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
	}
}
