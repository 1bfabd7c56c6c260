/*
 * Lets the user reorder the visible deal categories by dragging, and saves the new order when the
 * screen closes. onCreate sets the layout and gets the shared DealCategoryManager. The layout hook
 * then wires the drag list, adds a fixed header row and fills two parallel lists from the manager:
 * names for display and ids for saving. Each drop moves an entry in both lists and marks the
 * screen as changed. finish writes the ids only when something moved, and sets the result code to
 * tell the caller.
 */
package com.draleren.expressnews.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import ca.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Category.DealCategory;
import com.mb.library.app.App;
import com.mb.library.ui.slideback.SlideBackAppCompatActivity;
import com.mb.library.ui.widget.draglist.DragSortListView;
import com.draleren.expressnews.more.set.AppSettings;

import app.category.ColumnCache;
import app.category.DealCategoryManager;

import java.util.ArrayList;
import java.util.List;

public class EditColumnActivity extends SlideBackAppCompatActivity {
	private DragSortListView dragListView;
	private boolean hasChanged = false;
	private DealCategoryManager dataManager;
	/**
	 * Index i of categoryNames and of categoryIds is the same category. The adapter wraps
	 * categoryNames itself, so changes to that list show up after notifyDataSetChanged.
	 */
	private List<String> categoryNames;
	private List<String> categoryIds;
	private ArrayAdapter<String> adapter;

	private DragSortListView.DropListener dropListener = new DragSortListView.DropListener() {

		@Override
		public void drop(int from, int to) {
			// Both lists take the same remove-then-insert so they stay aligned. Example: ids
			// [A,B,C] with from 0 and to 2 becomes [B,C,A], and the names move the same way.
			String item = categoryIds.remove(from);
			categoryIds.add(to, item);
			String item2 = categoryNames.remove(from);
			categoryNames.add(to, item2);
			adapter.notifyDataSetChanged();
			hasChanged = true;
		}
	};

	private DragSortListView.DragScrollProfile dragScrollProfile = new DragSortListView.DragScrollProfile() {
		@Override
		public float getSpeed(float w, long t) {
			// Above 0.8 the speed is the item count divided by 0.001, so 20 items give 20000.
			// Otherwise it grows linearly, so w = 0.5 gives 5.
			if (w > 0.8f) {
				// Traverse all views in a millisecond
				return ((float) adapter.getCount()) / 0.001f;
			} else {
				return 10.0f * w;
			}
		}
	};

	@Override
	protected void initListeners() {
		titleView.setLeftImageRes(R.drawable.title_icon_back_pink);
	}

    private void addAllHeader() {
    	// The header reuses the item layout with the drag handle hidden, so it cannot be dragged.
    	// It is not in categoryIds, so it is never saved.
    	View view = LayoutInflater.from(this).inflate(R.layout.belvonor_edit_column_item_layout, null);
    	View dragHandler = view.findViewById(R.id.drag_handle);
    	dragHandler.setVisibility(View.GONE);
    	TextView nameView = (TextView)view.findViewById(R.id.column_name);
    	if (AppSettings.isNewsChannelEnabled(this)) {
    		nameView.setText("首页");
    	} else {
    		nameView.setText("All");
    	}
    	dragListView.addHeaderView(view);
	}

	@Override
	protected void onLoginSuccess() {
		// Login state decides which string resource titles the screen.
		titleView.setCenterText(R.string.belvonor_title_edit_type);
	}

    @Override
    protected void onLogout() {
		titleView.setCenterText(R.string.en_belvonor_title_edit_type);
    }

	@Override
	public void onLeftTitleClick(View v) {
		finish();
	}

	@Override
	public void finish() {
		// Saving runs before super.finish, so the result is set on every close path, including the
		// back button in the title.
		saveColumnChanges();
		super.finish();
	}

    private void loadCategories() {
        categoryNames = new ArrayList<String>();
        categoryIds = new ArrayList<String>();
        List<DealCategory> categoriesList = dataManager.getCategories();
        if (categoriesList != null) {
            for (DealCategory category : categoriesList) {
                // Categories flagged as new, or not meant to show, are left out of both lists.
                // They are therefore absent from any saved order.
                if (category.isTypeNew() || !category.shouldShow(this)) {
                    continue;
                }
                categoryNames.add(category.getShowNameByLan(this));
                categoryIds.add(category.getCategory_id());
            }
        }
    }

	@Override
	protected void initViewLayout() {
		dragListView = (DragSortListView)findViewById(R.id.drag_list);
		dragListView.setDropListener(dropListener);
		dragListView.setDragScrollProfile(dragScrollProfile);
		// The header is added before setupAdapter, so it sits above the category rows.
		addAllHeader();
		setupAdapter();
	}

	private void setupAdapter() {
		loadCategories();
		adapter = new ArrayAdapter<String>(this, R.layout.belvonor_edit_column_item_layout, R.id.column_name, categoryNames);
		dragListView.setAdapter(adapter);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.belvonor_edit_column_layout);
		dataManager = App.getInstance().getDealCategoryManager();
        initViews(0);
	}

	private void saveColumnChanges() {
		// If nothing was dragged, nothing is written and the caller gets RESULT_CANCELED.
		if (!hasChanged) {
			setResult(RESULT_CANCELED);
			return;
		}
		// The ids are saved in their current order, and then the manager refreshes.
		// RESULT_FIRST_USER tells the caller that the order changed.
		ColumnCache.saveDataColumnIds(this, categoryIds);
		dataManager.refreshCategories();
		setResult(RESULT_FIRST_USER);
	}
}
