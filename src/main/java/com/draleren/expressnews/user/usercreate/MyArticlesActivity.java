/*
 * Hosts a single UserReleaseListFragment for the cached signed-in user id with page type 3
 * (articles), placed in a container built in code.
 */
package com.draleren.expressnews.user.usercreate;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.draleren.expressnews.user.UserSession;
import com.draleren.expressnews.user.release.UserReleaseListFragment;

/** "我的日志": the articles the signed-in user published (the article list of "my releases"). */
public class MyArticlesActivity extends AppCompatActivity {
    /**
     * Matches the articles page type used by the "my releases" tabs.
     */
    private static final int TYPE_ARTICLES = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("我的文章");
        FrameLayout container = new FrameLayout(this);
        container.setId(View.generateViewId());
        setContentView(container);
        // Added only on first creation, because after recreation the fragment manager restores the
        // list itself and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(container.getId(), UserReleaseListFragment.newInstance(UserSession.getCachedId(), TYPE_ARTICLES, false))
                    .commit();
        }
    }
}
