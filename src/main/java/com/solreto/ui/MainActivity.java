/*
 * Hosts the app's main screen: a tab pager whose fragments an inner adapter builds in Tab order,
 * driven by a bottom navigation bar whose item ids are looked up by lowercase tab name. onCreate
 * restores or picks the first tab and starts background services. Depending on resource flags and
 * login, it also fetches the games URL and the coupon list. The coupon path gets the device
 * location, loads coupons, then replaces registered geofences with the nearest coupon locations.
 * Pending calls sit in fields so a new request or onPause cancels the old one, and the event bus
 * is registered only between onResume and onPause.
 */
package com.solreto.ui;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import app.fragments.CouponsFragment;
import app.fragments.DownloadsFragment;
import app.fragments.GamesFragment;
import app.fragments.HomeFragment;
import app.fragments.NewsFragment;
import app.helpers.AuthUtils;
import app.helpers.EventBusHelper;
import app.helpers.GeofenceManager;
import app.helpers.LocationHelper;
import app.helpers.Preferences;
import app.network.ApiClient;
import app.network.CouponApi;
import app.network.GamesApi;

import com.solreto.models.Coupon;
import com.solreto.models.CouponLocation;
import com.solreto.models.Games;
import com.solreto.services.AutomaticDeleteService;
import com.solreto.services.MigrationService;
import com.solreto.services.RegisterPushTokenService;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.mediakey.R;
import com.squareup.otto.Subscribe;

import pager.TabAdapter;
import pager.TabPager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import events.NavigationEvent;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainActivity extends AppCompatActivity implements BottomNavigationView.OnNavigationItemSelectedListener, BottomNavigationView.OnNavigationItemReselectedListener {

	/**
	 * Tab shown first on a fresh start; its ordinal is the pager position and its lowercase name
	 * the navigation item's id name.
	 */
	private static final Tab DEFAULT_TAB = Tab.PUBLICATIONS;

	private TabPager tabPager;
	private BottomNavigationView bottomNavigation;
	/**
	 * Pending games and coupons calls, kept so that a repeat call or onPause can cancel them.
	 */
	private Call<Games> gamesRequest;
	private Call<List<Coupon>> couponsRequest;
	/**
	 * Set by the games response and read when the games fragment is created, so it is null until
	 * loadGames succeeds.
	 */
	private String gamesUrl = null;

	/**
	 * Declaration order is pager order, because ordinal is the position used by showTab and
	 * FragmentAdapter. The lowercase name, such as "downloads" for DOWNLOADS, must match a view id
	 * resource for navigation to find it.
	 */
	public enum Tab {
		PUBLICATIONS,
		NEWS,
		DOWNLOADS,
		HOMEPAGE,
		GAMES,
		COUPONS
	}

	private class FragmentAdapter implements TabAdapter {

		public String getTabTitle(int position) {
			return Tab.values()[position].toString();
		}

		/**
		 * Cases must follow Tab order, and a position outside 0 to 5 gives null. The games case
		 * passes gamesUrl as it stands at that moment.
		 */
		public Fragment getItem(int position) {
			switch (position) {
				case 0: return new KioskFragment();
				case 1: return new NewsFragment();
				case 2: return new DownloadsFragment();
				case 3: return HomeFragment.newInstance(MainActivity.this);
				case 4: return GamesFragment.newInstance(gamesUrl);
				case 5: return CouponsFragment.newInstance(getString(R.string.service_host) + "/api/v4/web/coupons.html");
			}

			return null;
		}

		public int getCount() {
			return Tab.values().length;
		}

	}

	/**
	 * Does nothing when the id lookup fails, since getIdentifier gives 0 for an unknown name and
	 * getResourceId gives -1 on an exception; it also does nothing before bottomNavigation is set.
	 */
	private void selectTab(Tab tab) {
		int resourceId = getResourceId(tab.toString().toLowerCase());

		if (resourceId > 0 && bottomNavigation != null) {
			bottomNavigation.setSelectedItemId(resourceId);
		}
	}

	/**
	 * Both branches call loadCoupons, so on failure coupons still load, with a null location and
	 * no distance sorting.
	 */
	private void requestLocation() {
		// Remove expired Geofences, if any
		GeofenceManager.removeExpiredGeofences(this);

		// Request location
		LocationHelper.getInstance(this).getLocationSource()
				.addOnSuccessListener(new OnSuccessListener<Location>() {
					@Override
					public void onSuccess(Location location) {
						loadCoupons(location);
					}
				})
				.addOnFailureListener(new OnFailureListener() {
					@Override
					public void onFailure(Exception e) {
						loadCoupons(null);
					}
				});
	}

	/**
	 * Cancels any earlier call first. A successful non-empty body stores the URL and, when games
	 * are promoted, selects the games item; failures are ignored.
	 */
	private void loadGames() {
		if (gamesRequest != null) {
			gamesRequest.cancel();
		}

		gamesRequest = ApiClient.create(GamesApi.class).getGames();
		gamesRequest.enqueue(new Callback<Games>() {

			@Override
			public void onResponse(Call<Games> call, Response<Games> response) {
				if (response.isSuccessful() && response.body() != null) {
					Games games = response.body();

					gamesUrl = games.getUrl();

					if (games.isPromoted()) {
						selectTab(Tab.GAMES);
					}
				}
			}

			@Override
			public void onFailure(Call<Games> call, Throwable t) { }
		});
	}

	/**
	 * The location, which may be null, is captured for the callback; an earlier pending call is
	 * cancelled and failures are ignored.
	 */
	private void loadCoupons(final Location location) {
		if (couponsRequest != null) {
			couponsRequest.cancel();
		}

		couponsRequest = ApiClient.create(CouponApi.class).getCoupons();
		couponsRequest.enqueue(new Callback<List<Coupon>>() {
			@Override
			public void onResponse(Call<List<Coupon>> call, Response<List<Coupon>> response) {
				// An empty or missing list leaves the geofences already registered in place,
				// because they are only replaced in replaceCouponGeofences.
				if (response.isSuccessful() && response.body() != null && response.body().size() > 0) {
					final List<Coupon> coupons = response.body();

					// Show geofences
					replaceCouponGeofences(coupons, location);
				}
			}

			@Override
			public void onFailure(Call<List<Coupon>> call, Throwable t) { }
		});
	}

	// Shows the subscriptions dialog
	private void showSubscriptions() {
		SubscriptionsDialog dialog = SubscriptionsDialog.newInstance(null);
		dialog.show(getSupportFragmentManager(), "subscriptions");
	}

	/**
	 * Only PUBLICATIONS and DOWNLOADS map to an item; other tabs leave the selection unchanged.
	 * setSelectedItemId notifies onNavigationItemSelected, which switches the pager.
	 */
	private void selectNavItem(Tab tab) {
		switch (tab) {
			case PUBLICATIONS:
				bottomNavigation.setSelectedItemId(R.id.publications);
				break;

			case DOWNLOADS:
				bottomNavigation.setSelectedItemId(R.id.downloads);
				break;
		}
	}

	/**
	 * Position is the enum ordinal, e.g. COUPONS goes to position 5.
	 */
	private void showTab(Tab tab, boolean smoothScroll) {
		tabPager.switchTab(tab.ordinal(), smoothScroll);
	}

	/**
	 * Removes the geofences registered through the manager's pending intent and flattens every
	 * coupon's locations into one list. That list is sorted nearest first when a location is
	 * known, and geofences are registered for at most its first 99 entries.
	 */
	private void replaceCouponGeofences(final List<Coupon> coupons, final Location location) {
		// Clean up previous Geofences
		final GeofenceManager geofenceManager = GeofenceManager.getInstance(this);
		geofenceManager.removeGeofences(geofenceManager.getGeofencePendingIntent(this));

		// Convert the list of Coupons in one list of Locations
		List<CouponLocation> allLocations = new ArrayList<>();

		for (Coupon coupon : coupons) {
			for (CouponLocation couponLocation : coupon.getLocations()) {
				// Combines coupon and location ids, e.g. coupon 12 with location 3 gives "12/3",
				// later used as the geofence id.
				couponLocation.setReferenceId(coupon.getId() + "/" + couponLocation.getId());
				allLocations.add(couponLocation);
			}
		}

		if (location != null) {
			// Both distances are recomputed on each comparison; without a location the list keeps
			// server order.
			Collections.sort(allLocations, new Comparator<CouponLocation>() {
				public int compare(CouponLocation a, CouponLocation b) {
					return Float.compare(LocationHelper.distanceMeters(a.getLatitude(), a.getLongitude(), location.getLatitude(), location.getLongitude()), LocationHelper.distanceMeters(b.getLatitude(), b.getLongitude(), location.getLatitude(), location.getLongitude()));
				}
			});
		}

		// Show geofence of locations
		List<Geofence> geofences = new ArrayList<>();

		// With 150 locations only indices 0 to 98 are used; with 5, all five.
		for (int i = 0; i < Math.min(99, allLocations.size()); i++) {
			geofences.add(geofenceManager.createGeofence(allLocations.get(i).getReferenceId(), allLocations.get(i).getLatitude(), allLocations.get(i).getLongitude()));
		}

		geofenceManager.addGeofences(this, geofences);
	}

	public static Intent createIntent(Context context) {
		return new Intent(context, MainActivity.class);
	}

	/**
	 * getIdentifier returns 0 when no id of that name exists; -1 comes back only if the lookup
	 * throws.
	 */
	public int getResourceId(String name) {
		try {
			return getResources().getIdentifier(name, "id", getPackageName());
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		}
	}

	@Override
	public void onNavigationItemReselected(MenuItem menuItem) {
		// Reselecting one of these three items switches the pager again; other items do nothing on
		// reselect.
		if (menuItem.getItemId() == getResourceId("homepage")) {
			showTab(Tab.HOMEPAGE, true);
		} else if (menuItem.getItemId() == getResourceId("games")) {
			showTab(Tab.GAMES, true);
		} else if (menuItem.getItemId() == getResourceId("coupons")) {
			showTab(Tab.COUPONS, false);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		// Initialize the tab pager
		tabPager = new TabPager(getSupportFragmentManager(), new FragmentAdapter(), R.id.content);
		// Brings back the tab written by saveState in onSaveInstanceState.
		tabPager.restoreState(savedInstanceState);

		// Initialize the bottom navigation
		bottomNavigation = findViewById(R.id.bottom_navigation);
		// Listeners are set before selectNavItem below so the initial selection reaches
		// onNavigationItemSelected.
		bottomNavigation.setOnNavigationItemSelectedListener(this);
		bottomNavigation.setOnNavigationItemReselectedListener(this);

		// Show the default tab (only when there is no saved state)
		if (savedInstanceState == null) {
			// With an empty homepage_url the pager starts on the default tab; otherwise TabPager
			// keeps its own initial tab.
			if (getString(R.string.homepage_url).isEmpty()) {
				tabPager.setInitialTab(DEFAULT_TAB.ordinal());
			}

			selectNavItem(DEFAULT_TAB);
		}

		// Start register push token service
		startService(new Intent(this, RegisterPushTokenService.class));

		// Start automatic delete service
		startService(new Intent(this, AutomaticDeleteService.class));

		// Start migration service
		if (!Preferences.isMigrated(this)) {
			startService(new Intent(this, MigrationService.class));
		}

		// Start tutorial activity
		if (!Preferences.isTutorialShown(this)) {
			startActivity(TutorialActivity.createIntent(this));
		}

		// Query the games url
		if (getResources().getBoolean(R.bool.enable_games)) {
			loadGames();
		}

		// Set up the coupon geofences
		if (getResources().getBoolean(R.bool.enable_coupons) && AuthUtils.isLoggedIn(this) && Preferences.isCouponsNotificationsEnabled(this)) {
			// Runs only when coupons are enabled, the user is logged in and coupon notifications
			// are on.
			requestLocation();
		}
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater menuInflater = getMenuInflater();
		menuInflater.inflate(R.menu.menu_main, menu);

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.search:
				// In the coupons tab, search opens coupon search, or login for a signed-out user;
				// every other tab opens the general search.
				if (tabPager.getCurrentFragment() instanceof CouponsFragment) {
					if (AuthUtils.isLoggedIn(this)) {
						startActivity(CouponSearchActivity.createIntent(this));
						overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
					} else {
						startActivity(LoginActivity.newIntent(this));
					}
				} else {
					// Open search screen
					startActivity(SearchActivity.newIntent(this));
					overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
				}
				break;

			case R.id.settings:
				// Show settings
				Intent intent = new Intent(this, SettingsActivity.class);
				startActivity(intent);
				break;

			case R.id.subscriptions:
				showSubscriptions();
				break;
		}

		// The super call runs for every item, handled or not, and its result is returned.
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPause() {
		super.onPause();

		// Calls are not restarted in onResume, so the requests started in onCreate are not retried
		// after a pause.
		if (gamesRequest != null) {
			gamesRequest.cancel();
		}

		if (couponsRequest != null) {
			couponsRequest.cancel();
		}

		// Paired with register in onResume, so NavigationEvents arrive only between onResume and
		// onPause.
		EventBusHelper.unregister(this);
	}

	@Override
	protected void onResume() {
		super.onResume();

		EventBusHelper.register(this);
	}

	@Override
	protected void onSaveInstanceState(Bundle state) {
		super.onSaveInstanceState(state);
		tabPager.saveState(state);
	}

	@Subscribe
	public void onScreenChangeEvent(NavigationEvent event) {
		// Only PUBLICATIONS or DOWNLOADS change the selection; see selectNavItem.
		selectNavItem(event.getTab());
	}

	@Override
	public boolean onNavigationItemSelected(MenuItem item) {
		// Matches the item id against each tab's lowercase name and shows that tab without
		// animation. Returning false for an unmatched item tells the navigation view not to select
		// it.
		for (Tab tab : Tab.values()) {
			if (item.getItemId() == getResourceId(tab.toString().toLowerCase())) {
				showTab(tab, false);
				return true;
			}
		}

		return false;
	}

}
