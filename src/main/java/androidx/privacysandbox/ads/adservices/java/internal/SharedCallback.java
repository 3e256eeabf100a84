/*
 * Builds analytics parameters for an article and handles the result of an in-app review request.
 * The constructor stores a tag and two untyped objects that each method casts to its own types on
 * every call, so the objects passed in must suit the method that will be invoked.
 */
package androidx.privacysandbox.ads.adservices.java.internal;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewException;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.galmebex.wj.MainActivity;
import com.galmebex.wj.wAppApplication;

import java.util.ArrayList;

import app.search.SearchArticle;

import tracking.ParamsProvider;

/**
 * Callback shared by several call sites; {@link #a} selects which behaviour runs.
 */
//noinspection unchecked,rawtypes
public final class SharedCallback
        implements
        OnCompleteListener,
        ParamsProvider
{
    /**
     * The tag picks the branch: onComplete runs its default branch (the in-app review result) for
     * every tag. b_3 and c are cast to whatever type the chosen branch expects, so a mismatched
     * tag throws ClassCastException.
     */
    public final int a;
    /**
     * Read as the SearchArticle in addParams and as the MainActivity in onComplete.
     */
    public final Object b_3;
    /**
     * Read as the list-name String in addParams and as the ReviewManager in onComplete.
     */
    public final Object c;

    public SharedCallback(int tag, Object target, Object argument)
    {
        this.a = tag;
        this.b_3 = target;
        this.c = argument;
    }

    @Override
    public void addParams(ArrayList keys, ArrayList values)
    {
        // Each key is added right before its value, so the two lists stay index-aligned if they
        // start the same length.
        keys.add("story_title");
        SearchArticle article = (SearchArticle) b_3;
        values.add(article.headline);

        keys.add("content_id");
        // For subCategoryId 12 and articleId 345 this adds "12/345".
        values.add(article.subCategoryId + "/" + article.articleId);

        keys.add("publication_date");
        values.add(wAppApplication.formatDate(article.publishTime));

        keys.add("content_author");
        values.add(article.reporter);

        keys.add("story_list");
        // A list name of "top" gives "list_top"; a null c gives "list_null" through string
        // concatenation.
        values.add("list_" + (String) c);

        keys.add("content_tag");
        values.add(article.tags.joinValues());

        keys.add("content_level");
        values.add("開放閱讀");
    }

    @Override
    public void onComplete(Task task)
    {
        switch (a)
        {
            default ->
            {
                ReviewManager reviewManager = (ReviewManager) c;
                int delay = MainActivity.delay;
                MainActivity mainActivity = (MainActivity) b_3;
                try
                {
                    if (task.isSuccessful())
                    {
                        // The result is read only after isSuccessful, since a failed task has no
                        // ReviewInfo.
                        ReviewInfo reviewInfo = (ReviewInfo) task.getResult();
                        reviewManager
                                .launchReviewFlow(mainActivity, reviewInfo)
                                .addOnCompleteListener(done -> { });
                    } else
                    {
                        // A failure that is not a ReviewException fails this cast and lands in the
                        // catch below, as do errors from launching the flow.
                        ReviewException reviewErrorCode = (ReviewException) task.getException();
                        reviewErrorCode.getErrorCode();
                    }
                } catch (Exception e)
                {
                    // Failures are printed rather than rethrown, so they never leave the callback.
                    e.printStackTrace();
                }
            }
        }
    }
}
