/*
 * Shows one news item, either passed whole in the intent or fetched by id, and switches a
 * ViewFlipper between loading, content and error views. loadNews starts the fetch with this
 * activity as its callback. onResponse shows the news or a server error, onFailure a connection
 * error, and the error view's action calls loadNews again. Once shown, the news drives the
 * continue-reading button, which opens the linked magazine page or a browser tab, and an analytics
 * event logged while the screen is resumed.
 */
package com.solreto.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;

import app.network.ApiClient;
import app.network.NewsApi;

import com.solreto.models.News;
import com.solreto.widget.NotificationView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.mediakey.R;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NewsDetailsActivity extends AppCompatActivity implements Callback<News>, NotificationView.ActionListener, View.OnClickListener {

	/**
	 * Id used for fetching; -1 when the intent carries no "ID" extra.
	 */
	private int newsId;
	/**
	 * Set only by showNews; while null, openContinueReading and onResume do nothing.
	 */
	private News news;
	private Call<News> newsRequest;
	private NotificationView notificationView;
	private ViewFlipper viewFlipper;
	private ImageView imageView;
	private TextView titleView;
	private TextView shortTextView;
	private TextView publishedOnView;
	private TextView textView;
	private TextView authorView;
	private View continueReadingButton;

	/**
	 * Ordinals serve as ViewFlipper child indexes, so this order must match the children in the
	 * layout.
	 */
	private enum ViewState {
		LOADING,
		MAIN,
		NOTIFICATION
	}

	/**
	 * The two factories use different extras; onCreate checks "NEWS" first and falls back to "ID".
	 */
	public static Intent createIntentForId(Context context, int newsId) {
		Intent intent = new Intent(context, NewsDetailsActivity.class);
		intent.putExtra("ID", newsId);
		return intent;
	}

	public static Intent createIntentForNews(Context context, News news) {
		Intent intent = new Intent(context, NewsDetailsActivity.class);
		intent.putExtra("NEWS", news);
		return intent;
	}

	/**
	 * A magazine takes priority over a link; with neither, the click does nothing. Links open in a
	 * Custom Tab tinted with the primary color.
	 */
	private void openContinueReading() {
		if (news == null) {
			return;
		}

		if (news.getMagazine() != null) {
			startActivity(PrepareMagazineActivity.createIntentWithPage(this, news.getMagazine().getId(), news.getMagazine().getPageNumber()));
		} else if (news.getLink() != null && !news.getLink().isEmpty()) {
			CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
			builder.setToolbarColor(ContextCompat.getColor(this, R.color.primary));

			CustomTabsIntent chromeCustomTabs = builder.build();
			chromeCustomTabs.launchUrl(this, Uri.parse(news.getLink()));
		}
	}

	/**
	 * Cancelling lets a retry from onAction replace a pending request; the cancelled call reaches
	 * onFailure, which ignores it.
	 */
	private void loadNews() {
		if (newsRequest != null) {
			newsRequest.cancel();
		}

		viewFlipper.setDisplayedChild(ViewState.LOADING.ordinal());
		newsRequest = ApiClient.create(NewsApi.class).getPost(newsId);
		newsRequest.enqueue(this);
	}

	/**
	 * Reads the news field, so it runs only after showNews has set it.
	 */
	private void logNewsViewed() {
		Bundle bundle = new Bundle();
		bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "News details");
		bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, news.getTitle());
		bundle.putString(FirebaseAnalytics.Param.ITEM_ID, String.valueOf(news.getId()));
		FirebaseAnalytics.getInstance(this).logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
	}

	private void showNews(News news) {
		this.news = news;

		// Image
		new Picasso.Builder(this).build().load(news.getImageUrl()).into(imageView);

		// Texts
		setTitle(news.getTitle());
		titleView.setText(news.getTitle());
		shortTextView.setText(news.getShortText());
		// The date pattern comes from a string resource, so the date layout follows the app's
		// translations.
		SimpleDateFormat dateFormat = new SimpleDateFormat(getString(R.string.news_details_published_on), Locale.getDefault());
		publishedOnView.setText(dateFormat.format(news.getPublishedOn()));
		if (news.getAuthor() != null && !news.getAuthor().isEmpty()) {
			authorView.setText(String.format(getString(R.string.news_author), news.getAuthor()));
		} else {
			authorView.setVisibility(View.GONE);
		}
		textView.setText(news.getText());

		// Show the main view
		viewFlipper.setDisplayedChild(ViewState.MAIN.ordinal());

		// Show continue reading button
		if (news.getMagazine() != null || (news.getLink() != null && !this.news.getLink().isEmpty())) {
			continueReadingButton.setVisibility(View.VISIBLE);
		}

		// Log news viewed; one shown before the screen resumes is logged by onResume
		if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED))
			logNewsViewed();
	}

	@Override
	public void onAction() {
		loadNews();
	}

	@Override
	public void onFailure(Call<News> call, Throwable t) {
		// Calls cancelled by loadNews or onDestroy also end here; returning early keeps them from
		// showing the offline notice.
		if (call.isCanceled()) {
			return;
		}

		t.printStackTrace();

		notificationView.setTitle(R.string.notification_no_connection_title);
		notificationView.setDescription(R.string.notification_no_connection_description);
		notificationView.setActionRes(R.string.notification_no_connection_action, this);
		notificationView.setIcon(R.drawable.ic_notification_offline);
		viewFlipper.setDisplayedChild(ViewState.NOTIFICATION.ordinal());
	}

	@Override
	public void onResponse(Call<News> call, Response<News> response) {
		// Any non-2xx code shows the server error notice, whose action retries.
		if (response.isSuccessful()) {
			showNews(response.body());
		} else {
			notificationView.setTitle(R.string.notification_server_error_title);
			notificationView.setDescription(R.string.notification_server_error_description);
			notificationView.setActionRes(R.string.notification_server_error_action, this);
			notificationView.setIcon(R.drawable.ic_notification_server_error);
			viewFlipper.setDisplayedChild(ViewState.NOTIFICATION.ordinal());
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.button_continue_reading) {
			openContinueReading();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news_details);

		// Toolbar
		Toolbar toolbar = findViewById(R.id.toolbar);
		toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
		setSupportActionBar(toolbar);

		// Notification view
		notificationView = findViewById(R.id.notification_view);

		// View flipper
		viewFlipper = findViewById(R.id.view_flipper);

		// Image view
		imageView = findViewById(R.id.image_view);

		// Title TextView
		titleView = findViewById(R.id.text_view_title);

		// Short text TextView
		shortTextView = findViewById(R.id.text_view_short_text);

		// Published on TextView
		publishedOnView = findViewById(R.id.text_view_published_on);

		// Text TextView
		textView = findViewById(R.id.text_view_text);

		// Author TextView
		authorView = findViewById(R.id.text_view_author);

		// Continue reading button
		continueReadingButton = findViewById(R.id.button_continue_reading);
		continueReadingButton.setOnClickListener(this);

		// Get news or load news details
		if (getIntent().getSerializableExtra("NEWS") != null) {
			showNews((News) getIntent().getSerializableExtra("NEWS"));
		} else {
			newsId = getIntent().getIntExtra("ID", -1);
			loadNews();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// The cancelled call's onFailure returns early, so no notice is set on the destroyed
		// activity.
		if (newsRequest != null) {
			newsRequest.cancel();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				return true;

			default:
				return super.onOptionsItemSelected(item);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Log news viewed
		if (news != null) {
			logNewsViewed();
		}
	}

}
