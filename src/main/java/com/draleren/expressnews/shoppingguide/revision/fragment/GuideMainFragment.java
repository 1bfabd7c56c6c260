/*
 * Acts as the outer container for the shopping guide. newInstance stores an optional source id,
 * and onCreate reads it back and gets the activity-scoped GuideCenterViewModel. onCreateView
 * builds a navigation graph in code for the child NavHostFragment, starting at
 * GuideCenterFragment, which receives the source id as its start arguments. requestRefresh and
 * requestLoadMore post events through the shared view model for the inner fragments.
 */
package com.draleren.expressnews.shoppingguide.revision.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.NavAction;
import androidx.navigation.NavGraph;
import androidx.navigation.NavGraphNavigator;
import androidx.navigation.NavOptions;
import androidx.navigation.fragment.FragmentNavigator;
import androidx.navigation.fragment.NavHostFragment;

import ca.com.belvonor.android.R;

import com.mb.library.ui.activity.BaseSimpleFragment;
import com.draleren.expressnews.shoppingguide.revision.GuideCenterViewModel;

public class GuideMainFragment extends BaseSimpleFragment {

    private GuideCenterViewModel viewModel;
    private String sourceId = null;

    /**
     * Stores the id under "source_id", the key both this class and GuideCenterFragment read; a
     * null id is stored as is.
     */
    public static GuideMainFragment newInstance(String sourceId) {
        GuideMainFragment instance = new GuideMainFragment();

        Bundle arguments = new Bundle();
        arguments.putString("source_id", sourceId);

        instance.setArguments(arguments);

        return instance;

    }

    /**
     * Requires onCreate to have run, since viewModel is set there; each call posts a fresh Object
     * that carries no data.
     */
    public void requestRefresh() {
        viewModel.requestRefresh(new Object());
    }

    public void requestLoadMore() {
        viewModel.requestLoadMore(new Object());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle arguments = getArguments();
        if (arguments != null) {
            sourceId = arguments.getString("source_id");
        }

        viewModel = new ViewModelProvider(requireActivity()).get(GuideCenterViewModel.class);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_guide_main, container, false);

        Bundle bundle = new Bundle();
        // Empty or null ids are left out, so the guide center then finds no "source_id" in its
        // start arguments.
        if (!TextUtils.isEmpty(sourceId)) {
            bundle.putString("source_id", sourceId);
        }
        // Looked up in the child fragment manager after inflation; when it is not found, no graph
        // is set.
        NavHostFragment navHostFragment = (NavHostFragment) getChildFragmentManager().findFragmentById(R.id.nav_host_fragment);
        if (navHostFragment != null) {
            NavController navController = navHostFragment.getNavController();
            // The bundle becomes the arguments of the start destination, GuideCenterFragment.
            navController.setGraph(buildGraph(navController), bundle);
        }

        return rootView;
    }

    /**
     * The shopping-guide graph (built in code: the resource compiler here has no navigation type):
     * the guide center is the start; it and the welcome page lead to each other, each replacing the
     * other on the back stack.
     */
    private static NavGraph buildGraph(NavController navController) {
        NavGraph graph = new NavGraph(navController.getNavigatorProvider().getNavigator(NavGraphNavigator.class));
        FragmentNavigator fragmentNavigator = navController.getNavigatorProvider().getNavigator(FragmentNavigator.class);

        FragmentNavigator.Destination center = fragmentNavigator.createDestination();
        center.setId(R.id.guide_center_fragment);
        center.setClassName(GuideCenterFragment.class.getName());

        FragmentNavigator.Destination welcome = fragmentNavigator.createDestination();
        welcome.setId(R.id.guide_center_welcome_fragment);
        welcome.setClassName(GuideCenterWelcomeFragment.class.getName());

        // Inclusive popUpTo on the source's own id clears the source before the target is pushed,
        // so back from the target never lands on the source.
        center.putAction(R.id.action_guide_center_to_welcome, new NavAction(welcome.getId(),
                new NavOptions.Builder().setPopUpTo(center.getId(), true).build()));
        welcome.putAction(R.id.action_welcome_to_guide_center, new NavAction(center.getId(),
                new NavOptions.Builder().setPopUpTo(welcome.getId(), true).build()));

        graph.addDestination(center);
        graph.addDestination(welcome);
        // The guide center is the start, so it is the destination that receives the start
        // arguments.
        graph.setStartDestination(center.getId());
        return graph;
    }
}
