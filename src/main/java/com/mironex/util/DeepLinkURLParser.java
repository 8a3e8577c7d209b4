/*
 * Turns an incoming Android Uri into a DeepLinkEntity whose integer deep-link type, plus id and
 * name fields, tells the caller what a link points to. parse handles web-style links: it cuts the
 * string down to the part after the site host, then runs it through one long ordered chain of
 * regex and substring tests in which the first test that fits decides the result, so reordering
 * branches changes outcomes. The other public method handles custom-scheme links by switching on
 * the first path segment. Both also write dates, filters, sort choices and flags into shared
 * singletons and a static field, so parsing has effects beyond the returned entity.
 */
package com.mironex.util;

import android.net.Uri;
import android.text.TextUtils;

import com.mironex.data.DeepLinkEntity;
import com.mironex.data.HIQCalendarData;
import com.mironex.data.HIQPkgFilterData;
import com.mironex.data.HIQSSFilterData;
import com.mironex.data.Singleton;
import com.mironex.holidays.HolidaysSortActivity;

import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;

/**
 * A single shared instance is handed out by getInstance. It keeps no per-call state, only regex
 * strings and their compiled Patterns, so every parse call starts from a fresh DeepLinkEntity.
 */
public class DeepLinkURLParser {
	/**
	 * Created on the first getInstance call and reused afterwards.
	 */
	private static DeepLinkURLParser mDeepLinkURLParser = null;

	/**
	 * Private so that instances come only from getInstance.
	 */
	private DeepLinkURLParser() {
	}

	/**
	 * Creates the instance on first use and returns the same one afterwards; no locking is done
	 * around the null check and assignment.
	 */
	public static DeepLinkURLParser getInstance() {
		if (mDeepLinkURLParser == null) {
			mDeepLinkURLParser = new DeepLinkURLParser();
		}
		return mDeepLinkURLParser;
	}
	/**
	 * Each string below is compiled once into the matching Pattern field further down. parse uses
	 * them with find(), and each begins with ^(.*), so group(1) soaks up whatever precedes the
	 * distinctive part and the useful captures start at group(2). The '.' before html is unescaped
	 * and matches any character. For this one, "/Sea-View-Inn-hotel-4567.html" gives group(1)
	 * "/Sea-View-Inn" and group(2) "4567".
	 */
	private String hotelOverview = "^(.*)-hotel-([0-9]+).html";
	private String destinationHotels = "^(.*)hotels/([a-zA-Z-]+)(/)?";
	/**
	 * "hotels/s7-assam/" gives group(2) "7" and group(3) "assam"; group(3) allows letters only.
	 */
	private String stateHotels = "^(.*)hotels/s([0-9]+)-([a-zA-Z]+)(/)?";
	private String destinationReview = "^(.*)destinations/reviews/(.*)-([0-9]+).html";
	/**
	 * Both digit runs are captured. With "/sea-view-inn-12-345-VideoReview.html" the greedy
	 * group(1) backs off to "/sea-view-inn", leaving group(2) "12" and group(3) "345".
	 */
	private String hotelVideoReview = "^(.*)-([0-9]*)-([0-9]+)-VideoReview.html";
	/**
	 * Same digit tail with no suffix, so it fits any text holding a dash, optional digits, a dash
	 * and digits, such as "-12-345". parse only consults it after checking that the url contains
	 * "videoreview".
	 */
	private String hotelExcludeVideoReview = "^(.*)-([0-9]*)-([0-9]+)";
	private String hotelReview = "^(.*)-([0-9]*)-([0-9]+)-Review.html";
	private String sightseeingVideoReview = "^(.*)destinations/videoreviews/(.+)/(.*)-([0-9]+).html";
	/**
	 * Needs one more slash-separated level than destinationReview:
	 * "/destinations/reviews/goa/fort-aguada-321.html" gives group(2) "goa", group(3)
	 * "fort-aguada" and group(4) "321".
	 */
	private String sightseeingReview = "^(.*)destinations/reviews/(.+)/(.*)-([0-9]+).html";
	private String stateAsDestination = "^(.*)/states/([a-zA-Z]+)/";
	/**
	 * group(2) is lazy, so it stops at the first split that leaves two trailing numbers:
	 * "/North-Goa-Sightseeing-Photos-fort-aguada-12-34.html" gives group(1) "/North-Goa", group(2)
	 * "fort-aguada", group(3) "12" and group(4) "34".
	 */
	private String sightseeingPhoto = "^(.*)-Sightseeing-Photos-([a-zA-Z0-9-]+?)-([0-9]+)-([0-9]+).html";
	/**
	 * With "/North-Goa-Hotel-Photos-88.html" the greedy group(1) takes "/North-Goa", group(2) gets
	 * "Hotel" and group(3) gets "88".
	 */
	private String hotelAdminPhotos = "^(.*)-(.*)-Photos-([0-9]+).html";
	/**
	 * Photo links with a second number after "-m", such as "-Photos-12-m34.html", where group(3)
	 * is "12" and group(4) is "34".
	 */
	private String travellerHotelPhoto = "^(.*)-(.*)-Photos-([0-9]*)-m([0-9]*).html";
	private String hotelAdminPhotos_ = "^(.*)-(.*)-Pictures-([0-9]+)-h([0-9]+).html";
	/**
	 * "/destinations/north-goa/fort-photos-p56.html" gives group(2) "north-goa", group(3) "fort-"
	 * and group(4) "56".
	 */
	private String destinationSsPhoto = "^(.*)destinations/(.+)/(.*)photos-p(.+).html";
	private String holidaysOverview = "^(.*)/holiday/overview/([0-9]+)";
	private String userProfile = "^(.*)/travellers/(.*)";
	
	/**
	 * The list patterns take a name of letters and underscores in group(2) and an id in group(3);
	 * the trailing (.*) absorbs anything after, such as a query. "/hotels/list/North_Goa/123?ci=a"
	 * gives group(2) "North_Goa" and group(3) "123".
	 */
	private String hotelsListFilter = "^(.*)hotels/list/([a-zA-Z_]+)/([0-9a-zA-Z_]+)(.*)";
	private String sightseeingListFilter = "^(.*)sightseeing/list/([a-zA-Z_]+)/([0-9]+)(.*)";
	private String holidaysListFilter = "^(.*)holiday/list/([a-zA-Z_]+)/([0-9]+)(.*)";
	/**
	 * The hotel-list page patterns capture the destination slug in group(2). The star pattern adds
	 * the star count in group(3), and the type pattern adds the number after "-t" in group(4), as
	 * in "/hotels/goa/5-star-hotels.html" or "/hotels/goa/beach-resorts-t7.html".
	 */
	private String hotelListStarType = "^(.*)hotels/([a-zA-Z-]+)/([0-9]+)-star-hotels.html";
	private String hotelListBudget = "^(.*)hotels/([a-zA-Z-]+)/budget-hotels.html";
	private String hotelListLuxury = "^(.*)hotels/([a-zA-Z-]+)/luxury-hotels.html";
	private String hotelListMidRange = "^(.*)hotels/([a-zA-Z-]+)/mid-range-hotels.html";
	private String hotelListType = "^(.*)hotels/([a-zA-Z-]+)/(.+)-t([0-9]+).html";

	/**
	 * Compiled once when the instance is built; each use in parse makes its own Matcher.
	 */
	private Pattern hotelOverviewPattern = Pattern.compile(hotelOverview);
	private Pattern destinationHotelsPattern = Pattern.compile(destinationHotels);
	private Pattern stateHotelsPattern = Pattern.compile(stateHotels);
	private Pattern destinationReviewPattern = Pattern.compile(destinationReview);
	private Pattern hotelReviewPattern = Pattern.compile(hotelReview);
	private Pattern ssReviewPattern = Pattern.compile(sightseeingReview);
	private Pattern hotelVideoReviewPattern = Pattern.compile(hotelVideoReview);
	private Pattern hotelVideoExcludeReviewPattern = Pattern .compile(hotelExcludeVideoReview);
	private Pattern ssVideoReviewPattern = Pattern.compile(sightseeingVideoReview);
	private Pattern ssPhotoPattern = Pattern.compile(sightseeingPhoto);
	private Pattern hotelAdminPhotosPattern = Pattern.compile(hotelAdminPhotos);
	private Pattern travellerHotelPhotoPattern = Pattern.compile(travellerHotelPhoto);
	private Pattern hotelAdminPhotosPattern_ = Pattern.compile(hotelAdminPhotos_);
	private Pattern destinationSsPhotoPattern = Pattern .compile(destinationSsPhoto);
	private Pattern stateAsDestinationPattern = Pattern.compile(stateAsDestination);
	private Pattern holidaysOverviewPattern = Pattern.compile(holidaysOverview);
	private Pattern profilePattern = Pattern.compile(userProfile);

	private Pattern hotelsListFilterPattern = Pattern
			.compile(hotelsListFilter);
	private Pattern sightseeingListFilterPattern = Pattern
			.compile(sightseeingListFilter);
	private Pattern hotelListStarTypePattern = Pattern
			.compile(hotelListStarType);
	private Pattern hotelListBudgetPattern = Pattern.compile(hotelListBudget);
	private Pattern hotelListLuxuryPattern = Pattern.compile(hotelListLuxury);
	private Pattern hotelListMidRangePattern = Pattern
			.compile(hotelListMidRange);
	private Pattern hotelListTypePattern = Pattern.compile(hotelListType);

	/**
	 * Returns null only when uri is null; every other input yields an entity. The regex and
	 * substring tests run on the stripped url string, but several branches read query parameters
	 * and path segments from the original uri. In branches that call Integer.valueOf or parseInt,
	 * malformed numbers make the call throw NumberFormatException. Where a list index is read, too
	 * few path segments make it throw as well.
	 */
	public DeepLinkEntity parse(Uri uri) {
		
		if (uri == null || uri.toString()== null) {
			return null;
		}

		String url = "";
		url = uri.toString();
		if(url.contains("tripguide.example")) {
			url = url.substring(url.indexOf("tripguide.example") + "tripguide.example".length());
		}
		DeepLinkEntity linkEntity = new DeepLinkEntity();
		// Each branch below that reads groups builds a new matcher and calls find() again, because
		// the matcher used in the if test is discarded and group() is only valid after a
		// successful find on the same matcher.
		Matcher m ;
		// Tested first, so a hotel list link wins over every later test, including
		// destinationHotels, which would also fit "hotels/list". Example:
		// "/hotels/list/North_Goa/123" gives destination name "North Goa", id "123" and type 19.
		if (hotelsListFilterPattern.matcher(url).find()) {
			
			m = hotelsListFilterPattern.matcher(url);
			m.find();
			String dest_name = m.group(1);
			dest_name = m.group(2);

			if (dest_name.contains("_")) {
				dest_name = dest_name.replaceAll("_", " ");
			}
			linkEntity.setDestinationName(dest_name);
			linkEntity.setDeepLinkType(19);
			linkEntity.setDestinationId(m.group(3));

			String sort_url = "";
			// Only the "ci" and "co" parameters are read, and they go straight into
			// HIQCalendarData's shared instance as check-in and check-out values; other names are
			// ignored. getQueryParameter returns the first decoded value when a name repeats.
			if (uri.getQuery() != null) {
				Set<String> queryParams = uri.getQueryParameterNames();
				Iterator<String> itr = queryParams.iterator();
				while (itr.hasNext()) {
					String name = itr.next();
					String value = uri.getQueryParameter(name);
					if (value != null) {
						switch (name) {
						case "ci":
							HIQCalendarData.getInstance().setCheckInDate(value);
							break;
						case "co":
							HIQCalendarData.getInstance().setCheckOutDate(
									value);
							break;
						}
					}
				}
			}
			linkEntity.setSortUrl(sort_url);
		} else if (hotelOverviewPattern.matcher(url).find()) {
			// The hotel name is group(1) minus its first character, which drops the leading slash
			// left by stripping the host, with dashes turned into spaces.
			// "/Sea-View-Inn-hotel-4567.html" gives "Sea View Inn", id "4567" and type 3. An empty
			// group(1) would make substring(1) throw.
			m = hotelOverviewPattern.matcher(url);
			m.find();

			String hotel = url.substring(url.indexOf("-hotel-")
					+ "-hotel-".length());
			if (hotel.endsWith(".html")) {
				hotel = hotel.substring(0, hotel.indexOf(".html"));
			}
			linkEntity.setHotelName(TextUtils.join(" ", m.group(1).substring(1).split("-")));
			linkEntity.setDeepLinkType(3);
			linkEntity.setHotelId(m.group(2));
		} else if (destinationHotelsPattern.matcher(url).find()) {
			// The outer pattern fits nearly any "hotels/" followed by letters or dashes, so the
			// checks inside sort out check-price, list-type and plain destination links. The bare
			// "/hotels/" page and the category prefixes listed here all end up as type 16.
			if (!(url.endsWith("/hotels/")
					|| url.contains("/hotels/hotel-")
					|| url.contains("/hotels/guest-houses-")
					|| url.contains("/hotels/resorts-")
					|| url.contains("/hotels/home-stays-")
					|| url.contains("/hotels/serviced-apartments-")
					|| url.contains("/hotels/self-catering-")
					|| url.contains("/hotels/heritage-hotels-")
					|| url.contains("/hotels/nature-camps-")
					|| url.contains("/hotels/guest-houses-")
					|| url.contains("/hotels/ship-house-boats-")
					|| url.contains("/hotels/farm-houses-")
					|| url.contains("/hotels/spas-")|| url
					.contains("/hotels/boutique-hotels-"))) {
				// Check-price links carry a slug between "/hotels/" and "/check-price.html". The
				// first test uses find, so it passes for any 's' directly followed by a digit or
				// dash anywhere in the slug; the id is then the text after the first dash, so
				// "s12-kerala" gives type 1 with id "kerala". Otherwise a letters-then-digits slug
				// such as "grand-inn-889" gives type 3 with hotel id "889". Anything else, like
				// "goa", is used whole as a type 1 destination id.
				if (url.endsWith("/check-price.html")) {
					String str = url.substring(
							url.indexOf("/hotels/") + "/hotels/".length(),
							url.indexOf("/check-price.html"));
					Pattern statecheckPricePattern = Pattern
							.compile("s([0-9-]+)");
					Pattern checkPricePattern = Pattern
							.compile("([a-zA-Z-]+)([0-9]+)");
					if (statecheckPricePattern.matcher(str).find()) {
						linkEntity.setDeepLinkType(1);
						str = str.substring(
								str.indexOf("-") + 1);
						linkEntity.setDestinationId(str);
					} else if (checkPricePattern.matcher(str).find()) {
						m = checkPricePattern.matcher(str);
						m.find();
						linkEntity.setDeepLinkType(3);
						linkEntity.setHotelId(m.group(2));
					} else {
						linkEntity.setDeepLinkType(1);
						linkEntity.setDestinationId(str);
					}

				} else if (hotelListStarTypePattern.matcher(url).find()) {

					// The star, budget, luxury, mid-range and typed list pages all become type 1,
					// with both destination id and name set to the raw slug, such as "goa" from
					// "/hotels/goa/5-star-hotels.html".
					m = hotelListStarTypePattern.matcher(url);
					m.find();
					linkEntity.setDeepLinkType(1);
					linkEntity.setDestinationId(m.group(2));
					linkEntity.setDestinationName(m.group(2));
					String starType = m.group(3);
					ArrayList<String> starTypeList = new ArrayList<String>();
					starTypeList.add(String.valueOf(Integer.valueOf(starType) - 1));
				} else if (hotelListBudgetPattern.matcher(url).find()) {
					m = hotelListBudgetPattern.matcher(url);
					m.find();
					linkEntity.setDeepLinkType(1);
					linkEntity.setDestinationId(m.group(2));
					linkEntity.setDestinationName(m.group(2));
					setHotelPriceFilter();
				} else if (hotelListLuxuryPattern.matcher(url).find()) {
					m = hotelListLuxuryPattern.matcher(url);
					m.find();
					linkEntity.setDeepLinkType(1);
					linkEntity.setDestinationId(m.group(2));
					linkEntity.setDestinationName(m.group(2));
					setHotelPriceFilter();
				} else if (hotelListMidRangePattern.matcher(url).find()) {
					m = hotelListMidRangePattern.matcher(url);
					m.find();
					linkEntity.setDeepLinkType(1);
					linkEntity.setDestinationId(m.group(2));
					linkEntity.setDestinationName(m.group(2));
					setHotelPriceFilter();
				} else if (hotelListTypePattern.matcher(url).find()) {
					m = hotelListTypePattern.matcher(url);
					m.find();
					linkEntity.setDeepLinkType(1);
					linkEntity.setDestinationId(m.group(2));
					linkEntity.setDestinationName(m.group(2));
					String hotelType = m.group(4);
					ArrayList<String> hotelTypeList = new ArrayList<String>();
					hotelTypeList.add(hotelType);
				} else {
					String destinationValue = url.substring(url.indexOf("hotels/")
							+ "hotels/".length());
					if (destinationValue.contains("/")) {
						destinationValue = destinationValue.substring(0,
								destinationValue.indexOf("/"));

					}
					// Plain destination hotel links default to type 1. The state form is tried
					// first because the general pattern would also fit "hotels/s7-assam/",
					// matching just "s".
					linkEntity.setDeepLinkType(1);

					m = stateHotelsPattern.matcher(url);
					if (m.find()) {
						// state hotels path, e.g. hotels/s7-assam/
						try {
							// group(3) holds letters only, so parseInt always throws here and the
							// destination name is what gets set, such as "assam".
							Integer.parseInt(m.group(3));
							// if we got to here then it could be parsed
							// as int without error
							linkEntity.setDestinationId(m.group(3));
						} catch (NumberFormatException e) {
							// we got here, so it couldn't be parsed as
							// int
							linkEntity.setDestinationName(m.group(3));
						}
						
						m.group(2);

					} else {
						// destination hotels path, e.g. hotels/destination/
						m = destinationHotelsPattern.matcher(url);

						if (m.find()) {
							try {
								// group(2) is letters and dashes only, so this too ends by setting
								// the name, such as "north-goa" from "/hotels/north-goa/".
								Integer.parseInt(m.group(2));
								linkEntity.setDestinationId(m.group(2));
							} catch (NumberFormatException e) {
								// we got here, so it couldn't be parsed as
								// int
								linkEntity.setDestinationName(m.group(2));
							}
						}else {
							linkEntity.setDeepLinkType(16);
						}
					}


				}
			} else {
				// Category listing paths and the bare "/hotels/" page end here.
				linkEntity.setDeepLinkType(16);
			}
		} else if (sightseeingListFilterPattern.matcher(url).find()) {
			// "/sightseeing/list/North_Goa/55" gives name "North Goa", id "55" and type 2.
			m = sightseeingListFilterPattern.matcher(url);
			m.find();
			String dest_name = m.group(1);
			dest_name = m.group(2);
			if (dest_name.contains("_")) {
				dest_name = dest_name.replaceAll("_", " ");
			}
			linkEntity.setDestinationName(dest_name);
			linkEntity.setDeepLinkType(2);
			linkEntity.setDestinationId(m.group(3));

			// ClearAll is called before any key is read, so only this link's keys are then passed
			// on. Each recognised key also sets m_FilterAdded.
			HIQSSFilterData.getInstance().ClearAll();

			if (uri.getQuery() != null) {
				Set<String> queryParams = uri.getQueryParameterNames();
				Iterator<String> itr = queryParams.iterator();

				while (itr.hasNext()) {

					String name = itr.next();
					String value = uri.getQueryParameter(name);
					if (value != null) {
						switch (name) {
						// Comma lists are split into items: "1,2" gives ["1", "2"] and "1,,2"
						// keeps an empty middle item, while split drops trailing empty items, so
						// "1,2," gives ["1", "2"]. The "b_t" and "a_t" keys follow the same rule.
						case "len":
							ArrayList<String> vlengthlist = new ArrayList<String>();

							if (!value.contains(",")) {
								vlengthlist.add(value);
							} else {
								String[] vlengths = value.split(",");
								for (String strlength : vlengths) {
									vlengthlist.add(strlength);
								}
							}
							HIQSSFilterData.getInstance().addLengthOfVisitData(vlengthlist);
							HIQSSFilterData.getInstance().m_FilterAdded = true;
							break;

						case "b_t":

							ArrayList<String> besttimelist = new ArrayList<String>();

							if (!value.contains(",")) {
								besttimelist.add(value);
							} else {
								String[] besttimes = value.split(",");
								for (String btime : besttimes) {
									besttimelist.add(btime);
								}

							}
							HIQSSFilterData.getInstance().addBestTimeData(besttimelist);

							HIQSSFilterData.getInstance().m_FilterAdded = true;
							break;

						case "a_t":

							ArrayList<String> attTypeList = new ArrayList<String>();
							if (!value.contains(",")) {
								attTypeList.add(value);
							} else {
								String[] attTypes = value.split(",");
								for (String strattType : attTypes) {
									attTypeList.add(strattType);
								}

							}
							HIQSSFilterData.getInstance().addSSTypeData(attTypeList);

							HIQSSFilterData.getInstance().m_FilterAdded = true;
							break;
						}
					}
				}
			}

		} else if (ssVideoReviewPattern.matcher(url).find()) {
			// "/destinations/videoreviews/goa/fort-aguada-321.html" gives review id 321 from
			// group(4) and type 500.
			m = ssVideoReviewPattern.matcher(url);
			m.find();
			String reviewId = url.substring(url.lastIndexOf("-"));
			if (reviewId.endsWith(".html")) {
				reviewId = reviewId.substring(0, reviewId.indexOf(".html"));
			}
			linkEntity.setDeepLinkType(500);
			linkEntity.setReviewId(Integer.valueOf(m.group(4)));
		} else if (ssReviewPattern.matcher(url).find()) {
			// Must come before destinationReview, whose pattern also fits these two-level paths.
			// Here "/destinations/reviews/goa/fort-aguada-321.html" gives sightseeing id "321" and
			// type 5.
			m = ssReviewPattern.matcher(url);
			m.find();

			String sightseeingId = url.substring(url.lastIndexOf("-"));
			if (sightseeingId.endsWith(".html")) {
				sightseeingId = sightseeingId.substring(0,
						sightseeingId.indexOf(".html"));
			}
			linkEntity.setDeepLinkType(5);
			linkEntity.setSightseeingId(m.group(4));
		} else if (hotelVideoReviewPattern.matcher(url).find()) {
			// The id is the number just before "-VideoReview.html":
			// "/sea-view-inn-12-345-VideoReview.html" is cut to "/sea-view-inn-12-345" and then to
			// "345", giving review id 345 and type 600. The suffix test looks at the text from the
			// last dash on, so a link with a query after the suffix, such as
			// "...-VideoReview.html?a=1", ends up as type -1.
			hotelVideoReviewPattern.matcher(url).find();
			String reviewId = url.substring(url.lastIndexOf("-"));
			if (reviewId.endsWith("-VideoReview.html")) {
				reviewId = url.substring(0,
						url.indexOf("-VideoReview.html"));
				reviewId = reviewId.substring(reviewId.lastIndexOf("-") + 1);
				linkEntity.setDeepLinkType(600);
				linkEntity.setReviewId(Integer.valueOf(reviewId));
			} else {
				linkEntity.setDeepLinkType(-1);
			}
		} else if (url.contains("videoreview")
				&& hotelVideoExcludeReviewPattern.matcher(url).find()) {
			// Only links containing lower-case "videoreview" reach the loose pattern. The review
			// id is whatever follows the last dash, with dashes removed, so
			// "/hotel/sea-view-videoreview-12-345" gives 345. A non-numeric tail such as "345/"
			// makes Integer.valueOf throw NumberFormatException.
			hotelVideoExcludeReviewPattern.matcher(url).find();
			String reviewId = url.substring(url.lastIndexOf("-"));

			linkEntity.setDeepLinkType(600);
			reviewId = url.substring(url.lastIndexOf("-"));
			reviewId = reviewId.replace("-", "");
			linkEntity.setReviewId(Integer.valueOf(reviewId));
		} else if (hotelReviewPattern.matcher(url).find()) {
			// Same cut as the video review, but the number is stored as the hotel id with type 6:
			// "/sea-view-inn-12-345-Review.html" gives "345".
			hotelReviewPattern.matcher(url).find();
			String reviewId = url.substring(url.lastIndexOf("-"));
			if (reviewId.endsWith("-Review.html")) {
				reviewId = url.substring(0, url.indexOf("-Review.html"));
				reviewId = reviewId.substring(reviewId.lastIndexOf("-") + 1);
				linkEntity.setDeepLinkType(6);
				linkEntity.setHotelId(reviewId);
			} else {
				linkEntity.setDeepLinkType(-1);
			}
		} else if (destinationReviewPattern.matcher(url).find()) {
			// One-level review links: "/destinations/reviews/goa-77.html" gives destination id
			// "77" and type 7.
			m = destinationReviewPattern.matcher(url);
			m.find();
			linkEntity.setDestinationId(m.group(3));
			linkEntity.setDeepLinkType(7);
		} else if (ssPhotoPattern.matcher(url).find()) {
			// The destination name is group(1) without its leading slash, with dashes as spaces.
			// The sightseeing photo example above gives name "North Goa", destination id "12",
			// sightseeing id "34" and type 10.
			m = ssPhotoPattern.matcher(url);
			m.find();
			linkEntity.setSightseeingId(m.group(4));
			linkEntity.setDeepLinkType(10);
			linkEntity.setDestinationId(m.group(3));

			linkEntity.setDestinationName(m.group(1).substring(1)
					.replaceAll("-", " "));

		} else if (hotelAdminPhotosPattern.matcher(url).find()) {
			// The three hotel photo forms all give type 9, with group(3) as the destination id and
			// the name built from group(1) the same way. "/North-Goa-Hotel-Photos-88.html" gives
			// "North Goa" and "88".
			m = hotelAdminPhotosPattern.matcher(url);
			m.find();
			linkEntity.setDestinationId(m.group(3));
			linkEntity.setDeepLinkType(9);

			linkEntity.setDestinationName(m.group(1).substring(1)
					.replaceAll("-", " "));

		} else if (travellerHotelPhotoPattern.matcher(url).find()) {
			m = travellerHotelPhotoPattern.matcher(url);
			m.find();
			linkEntity.setDestinationId(m.group(3));
			linkEntity.setDeepLinkType(9);

			linkEntity.setDestinationName(m.group(1).substring(1)
					.replaceAll("-", " "));

		} else if (hotelAdminPhotosPattern_.matcher(url).find()) {
			m = hotelAdminPhotosPattern_.matcher(url);
			m.find();
			linkEntity.setDestinationId(m.group(3));
			linkEntity.setDeepLinkType(9);

			linkEntity.setDestinationName(m.group(1).substring(1)
					.replaceAll("-", " "));

		} else if (destinationSsPhotoPattern.matcher(url).find()) {
			// "/destinations/north-goa/fort-photos-p56.html" gives name "north goa", sightseeing
			// id "56" and type 11.
			m = destinationSsPhotoPattern.matcher(url);
			m.find();
			linkEntity.setDeepLinkType(11);
			linkEntity.setSightseeingId(m.group(4));
			linkEntity.setDestinationName(m.group(2).replaceAll("-", " "));
		} else {
			// A link that fit no pattern above is sorted by substring checks here. Links
			// containing "/travellers" skip to the profile handling at the end.
			if (!(url.contains("/travellers") || url.contains("/travellers/"))) {
				// The id is the text after "?destId=" up to the next '&', so
				// "...write-destination-review.html?destId=42&channel=app" gives id "42", channel
				// "app" and type 12. If "?destId=" is absent, indexOf returns -1, so the substring
				// starts at index 7 of the url.
				if (url.contains("write-destination-review.html")) {
					String did = url.substring(url.indexOf("?destId=")
							+ "?destId=".length());

					if (did.contains("&")) {
						did = did.substring(0, did.indexOf("&"));
					}

					String channelName = getChannelName(url);
					linkEntity.setChannelName(channelName);
					linkEntity.setDeepLinkType(12);
					linkEntity.setDestinationId(did);
				} else if (url.contains("/sightseeing-video-review/")) {
					// One trailing slash is dropped so the id is the text after the last dash:
					// "/sightseeing-video-review/fort-aguada-321/" gives "321" and type 250. The
					// hotel form below works the same way and gives type 251.
					int end = url.length();
					if(url.endsWith("/")) {
						end = end - 1;
					}
					String sId = url.substring(url.lastIndexOf("-") + 1, end);
					linkEntity.setDeepLinkType(250);
					linkEntity.setSightseeingId(sId);
				} else if (url.contains("/hotel-video-review/")) {
					int end = url.length();
					if(url.endsWith("/")) {
						end = end - 1;
					}
					String sId = url.substring(url.lastIndexOf("-") + 1, end);
					linkEntity.setDeepLinkType(251);
					linkEntity.setHotelId(sId);
				} else if (url.toLowerCase().contains("/weekend-getaways")) {
					// Matched case-insensitively; these links carry no ids.
					linkEntity.setDeepLinkType(201);
				}
				else if (url.contains("write-a-review.html")
						&& !url.contains("/holiday/")) {
					// Holiday review links skip this test and are handled in the holiday branch
					// further down. "...write-a-review.html?hotel_id=345&channel=app" gives hotel
					// id "345", channel "app" and type 13.
					String hid = url.substring(url.indexOf("hotel_id=")
							+ "hotel_id=".length());
					if (hid.contains("&")) {
						hid = hid.substring(0, hid.indexOf("&"));
					}
					String channelName = getChannelName(url);

					linkEntity.setChannelName(channelName);
					linkEntity.setDeepLinkType(13);
					linkEntity.setHotelId(hid);
				}

				else if (url.contains("write-sight-seeing-review.html")) {
					// The id comes only from "sightseeing_id=". An "object_id=" link, or one with
					// neither key, keeps a null id but still gets type 14.
					String sspid = null;

					if (url.contains("sightseeing_id=")) {
						sspid = url.substring(url.indexOf("sightseeing_id=")
								+ "sightseeing_id=".length());
					} else if (url.contains("object_id=")) {
						sspid = null;
					}

					String channelName = getChannelName(url);
					linkEntity.setChannelName(channelName);

					if (sspid != null && sspid.contains("&")) {
						sspid = sspid.substring(0, sspid.indexOf("&"));
					}

					linkEntity.setDeepLinkType(14);
					linkEntity.setSightseeingId(sspid);

				} else {
					// Links that mention "/destinations/" or "/states/" go to the else at the
					// bottom; the rest continue here.
					if (!url.contains("/destinations/")
							&& !url.contains("/states/")) {
						// Links with "/share" or "/reviewsearch/" become type 15 with their
						// channel. The exception is "/share-profile/", which still passes and is
						// handled further down.
						if (!(url.contains("/share") || url
								.contains("/reviewsearch/"))
								|| url.contains("/share-profile/")

								) {
							if (stateAsDestinationPattern.matcher(url).find()) {
								if (url.contains("/states/reviews/")
										&& url.endsWith(".html")) {
									String dId = url.substring(
											url.lastIndexOf("-") + 1,
											url.indexOf(".html"));
									linkEntity.setDeepLinkType(7);
									linkEntity.setDestinationId(dId);
								} else if (url.contains("#REVIEWS")) {
									String dId = url.substring(0,
											url.indexOf("#REVIEWS"));
									dId = dId.substring(dId
											.indexOf("/states/")
											+ "/states/".length());
									if (dId.endsWith("/")) {
										dId = dId.substring(0,
												dId.length() - 1);
									}
									linkEntity.setDeepLinkType(17);
									linkEntity.setDestinationId(dId);
								} else if (url.contains("/states/photos/")) {
									String state = url
											.substring(url.indexOf("/states/photos/")
													+ ("/states/photos/"
															.length()));

									if (state.endsWith("-Photos.html")) {
										state = state.substring(0,
												state.indexOf("-Photos.html"));

									}
									if (state.endsWith("/")) {
										state = state.substring(0,
												state.length() - 1);
									}
									linkEntity.setDeepLinkType(8);
									linkEntity.setDestinationId(state);
								} else {
									Pattern checkIfState = Pattern
											.compile("^(.*)/states/([a-zA-Z]+)/([a-zA-Z])");

									if (checkIfState.matcher(url).find()) {
										linkEntity.setDeepLinkType(16);
									} else {
										String tmp = url.substring(url
												.indexOf("/states/")
												+ "/states/".length());
										if (tmp.endsWith("/")) {
											tmp = tmp.substring(0,
													tmp.length() - 1);
										}
										linkEntity.setDeepLinkType(0);
										linkEntity.setDestinationId(tmp);
									}

								}
							} else if (url.contains("/videoreviews")
									|| url.contains("/videoreviews/")) {
								// Tutorial links become type 180 with their channel. All other
								// links here set the shared IsDeepLinkReview flag and end as type
								// 18.
								if (url.contains("tutorial")) {
									String channelName = getChannelName(url);
									linkEntity.setChannelName(channelName);
									Singleton.getInstance().IsDeepLinkReview = true;
									linkEntity.setDeepLinkType(180);
								} else {
									// Path segments come from the original uri, not the stripped
									// string. With at least four of them, as in
									// "/videoreviews/hotel/sea-view-inn/345", segment 2 is stored
									// as the name and segment 3 as the id.
									List<String> params = uri.getPathSegments();
									if (params.size() > 3 &&  params.get(1) != null ) {
										linkEntity.setHotelName(params.get(2));
										linkEntity.setHotelId(params.get(3));

										if (params.get(1).equals("hotel")) {
											linkEntity.setDeepLinkType(0);
										} else {
											linkEntity.setDeepLinkType(1);
										}
										Singleton.getInstance().IsDeepLinkReview = true;
										// This call leaves the type at 18, whichever of 0 or 1 was
										// set just above.
										linkEntity.setDeepLinkType(18);
									} else {
										// Shorter paths fall back to the "channel", "name", "id"
										// and "type" query values. getPlaceType throws
										// NumberFormatException for a non-numeric type, and its
										// result is replaced by 18 two lines later.
										String channelName = getChannelName(url);
										linkEntity.setChannelName(channelName);
										String placeName = getPlaceName(url);
										linkEntity.setHotelName(placeName);
										String placeId = getPlaceId(url);
										linkEntity.setHotelId(placeId);
										int placeType = getPlaceType(url);
										linkEntity.setDeepLinkType(placeType);
										Singleton.getInstance().IsDeepLinkReview = true;
										linkEntity.setDeepLinkType(18);
									}
								}
							} else if (url.contains("/blog")) {
								// The blog id is the text after the last dash, cut at ".html":
								// "/blog/best-beaches-1234.html?channel=app" gives id "1234",
								// channel "app" and type 40. The whole stripped url is stored as
								// the blog name.
								if (url.contains(".html")) {
									String channelName = getChannelName(url);

									linkEntity.setChannelName(channelName);
									String[] tokens = url.split("-");
									String str=tokens[tokens.length-1];
									if (str.contains(".html")) {
										str = str.substring(0, str.indexOf(".html"));
									}
									if (str.contains("?")) {
										String cName = str.substring(str.indexOf("?")+1);
										linkEntity.setChannelName(cName);
										str = str.substring(0, str.indexOf("?"));

									}
									linkEntity.setBlogId(str);
									linkEntity.setBlogName(url);
									linkEntity.setDeepLinkType(40);
								} else {
									// A bare "/blog" link, with no "/blog/" in it, is the blog
									// list, type 41. Other blog paths without ".html" get type 16.
									if (!url.contains("/blog/")) {
										String channelName = getChannelName(url);
										linkEntity.setChannelName(channelName);
										linkEntity.setDeepLinkType(41);

									} else {
										linkEntity.setDeepLinkType(16);
									}

								}
							} else if (url.contains("/app/share-profile/")) {
								// getPathSegments leaves out the query, so
								// "/app/share-profile/789?badge_id=3&type=x" gives traveller id
								// "789", badge id 3, profile type "x" and type 51. A path with
								// fewer than three segments makes get(2) throw, and a non-numeric
								// badge_id makes Integer.valueOf throw.
								List<String> params = uri.getPathSegments();
								String travellerName = "";
								String travellerId = params.get(2);
								if (travellerId.contains("?")) {
									travellerId = travellerId.substring(0, travellerId.indexOf("?"));
								}
								linkEntity.setDeepLinkType(51);
								linkEntity.setTravellerName(travellerName);
								linkEntity.setTravellerId(travellerId);
								Set<String> queryParams = uri.getQueryParameterNames();
								Iterator<String> itr = queryParams.iterator();
								while (itr.hasNext()) {
									String param = itr.next();
									String value = uri.getQueryParameter(param);
									if (value != null) {
										switch (param) {
										case "badge_id":
											linkEntity.setBadgeId(Integer.valueOf(value));
											break;
										case "type":
											linkEntity.setProfileType(value);
											break;
										case "src" :
											linkEntity.setSrc(value);
											break;
										}
									}
								}
							} else if (url.contains("/mobile/invite")) {
								// Invite links carry the traveller id in "c" and the channel in
								// "m".
								linkEntity.setDeepLinkType(101);

								Set<String> queryParams = uri.getQueryParameterNames();
								Iterator<String> itr = queryParams.iterator();
								while (itr.hasNext()) {
									String param = itr.next();
									String value = uri.getQueryParameter(param);
									if (value != null) {
										switch (param) {
											case "c":
												linkEntity.setTravellerId(value);
												break;
											case "m":
												linkEntity.setChannelName(value);
												break;
										}
									}
								}
							} else if (url.contains("/holiday/")) {
								// Holiday links are sorted by substring in this order. A url with
								// "/leads" or "write-a-review.html" never reaches the list tests,
								// and "/list/" is checked before the looser "list". Leads read
								// "dest_id" and "dest_name" from the query and give type 35.
								if (url.contains("/leads")) {
									String channelName = getChannelName(url);

									linkEntity.setChannelName(channelName);

									String destId = getDestinationId(url);
									linkEntity.setDestinationId(destId);

									String destName = getDestinationName(url);
									linkEntity.setDestinationName(destName);

									linkEntity.setDeepLinkType(35);

								} else if (url.contains("write-a-review.html")) {

									// The package id comes from the "package_id" query value, with
									// type 31.
									String channelName = getChannelName(url);

									linkEntity.setChannelName(channelName);

									String pId = getPackageName(url);
									linkEntity.setPackageId(pId);

									linkEntity.setDeepLinkType(31);

								}
								else if (url.contains("/list/")) {
									// Segments come from the original uri:
									// "/holiday/list/state/Kerala_Tours/12?s_b=pa" gives channel
									// "state", holiday name "Kerala Tours" and package id "12",
									// and segments 3 and 4 are read only when present. "all" or
									// "home" in any case becomes the Home channel with name "All"
									// and an empty package id. "/holiday/list/" has only two
									// segments, so get(2) throws.
									List<String> params = uri.getPathSegments();
									String channel = params.get(2);
									
									linkEntity.setDeepLinkType(33);
									if(channel.equalsIgnoreCase("all") || channel.equalsIgnoreCase("home")) {
										linkEntity.setHolidayName("All");
										linkEntity.setChannelName("Home");
										linkEntity.setPackageId("");
									}else {
										if(params.size()>3) {
											String name = params.get(3);
											name = name.replace("_", " ");
											linkEntity.setHolidayName(name);
										}
										
										linkEntity.setChannelName(channel);

										if (params.size()>4) {
											String pId = params.get(4);
											linkEntity.setPackageId(pId);
										}
									}
									
									
									
									String sortUrl = "";

									// Each recognised key except "s_b" sets m_FilterAdded and
									// passes its value to HIQPkgFilterData's shared instance.
									// Comma lists split like the sightseeing ones. "minn", "maxn",
									// "maxp" and "minp" go through parseInt, so a non-numeric
									// value throws NumberFormatException.
									if (uri.getQuery() != null) {
										Set<String> queryParams = uri
												.getQueryParameterNames();
										Iterator<String> itr = queryParams
												.iterator();
										while (itr.hasNext()) {
											String name = itr.next();
											String value = uri
													.getQueryParameter(name);
											if (value != null) {
												switch (name) {
												case "t":

													HIQPkgFilterData.getInstance().m_FilterAdded = true;
													ArrayList<String> tagsArray = new ArrayList<String>();
													if (!value.contains(",")) {
														tagsArray.add(value);
													} else {
														String[] tags = value
																.split(",");
														for (String strTag : tags) {
															tagsArray
																	.add(strTag);
														}
													}
													HIQPkgFilterData.getInstance()
															.setM_ActivityList(
																	tagsArray);
													break;
												case "th":
													HIQPkgFilterData.getInstance().m_FilterAdded = true;
													ArrayList<String> themesArray = new ArrayList<String>();
													if (!value.contains(",")) {
														themesArray.add(value);
													} else {
														String[] themes = value.split(",");
														for (String strTheme : themes) {
															themesArray.add(strTheme);
														}
													}
													HIQPkgFilterData.getInstance().setM_pkgTypeList(themesArray);
													break;
												case "minn":
													HIQPkgFilterData.getInstance().m_FilterAdded = true;
													HIQPkgFilterData.getInstance().setMinNight(Integer.parseInt(value));
													break;
												case "maxn":
													HIQPkgFilterData.getInstance().m_FilterAdded = true;
													HIQPkgFilterData.getInstance().setMaxNight(Integer.parseInt(value));

													break;
												case "d":
													HIQPkgFilterData.getInstance().m_FilterAdded = true;

													ArrayList<String> typeArray = new ArrayList<String>();
													if (!value.contains(",")) {
														typeArray.add(value);
													} else {
														String[] hotelTypes = value.split(",");
														for (String strType : hotelTypes) {
															typeArray.add(strType);
														}
													}
													HIQPkgFilterData.getInstance().setM_DestinationList(typeArray);

													break;
												case "maxp":
													HIQPkgFilterData.getInstance().m_FilterAdded = true;
													HIQPkgFilterData.getInstance().setMaxPrice(Integer.parseInt(value));
													break;
													
												case "minp":
													HIQPkgFilterData.getInstance().m_FilterAdded = true;
													HIQPkgFilterData.getInstance().setMinPrice(Integer.parseInt(value));
													break;
												// Marks the sort as changed and appends "&sort_by="
												// plus a name for a known code, also setting
												// HolidaysSortActivity.CHECKED_SORT_TYPE; "pa" gives
												// "&sort_by=price_asc" and 1. An unknown code still
												// appends "&sort_by=" with nothing after it and
												// leaves CHECKED_SORT_TYPE as it was.
												case "s_b":
													HIQPkgFilterData.getInstance().setM_bSortChanged(true);

													sortUrl +="&"+"sort_by"+"=";
													if(value.equals("d"))
													{
														sortUrl+= "default";
														HolidaysSortActivity.CHECKED_SORT_TYPE=0;
														
													}
													else if (value.equals("pa"))
													{
														sortUrl+= "price_asc";
														HolidaysSortActivity.CHECKED_SORT_TYPE=1;
													}
													else if (value.equals("pd"))
													{
														sortUrl+= "price_dsc";
														HolidaysSortActivity.CHECKED_SORT_TYPE=2;
													}
													else if (value.equals("da"))
													{
														sortUrl+= "duration_asc";
														HolidaysSortActivity.CHECKED_SORT_TYPE=3;
													}
													else if (value.equals("dd"))
													{
														sortUrl+= "duration_dsc";
														HolidaysSortActivity.CHECKED_SORT_TYPE=4;
													}
													break;
												}
											}
										}
									}


									linkEntity.setSortUrl(sortUrl);

								} else if (url.contains("discover")) {
									// Matched anywhere in the url, so a holiday link containing
									// "discover" that is not a leads, review or "/list/" link
									// lands here.
									linkEntity.setChannelName("themes");
									linkEntity.setDeepLinkType(32);

								} else if (url.contains("list")) {
									// ../[tabname]/[destination_holder]/[id]
									String[] oSegments = url.split("/");

									// Takes the last three slash pieces of the stripped url, which
									// include any query. ".../state/Kerala_Tours/12" gives channel
									// "state", holiday name "Kerala Tours" and package id "12".
									// Here "All" is compared case-sensitively and gives an empty
									// channel. Any other location keeps the raw piece as the
									// channel and sets no package id.
									linkEntity.setDeepLinkType(33);

									String locations = oSegments[oSegments.length - 3];
									linkEntity.setChannelName(locations);
									linkEntity.setHolidayName(TextUtils.join(" ", oSegments[oSegments.length- 2].split("_")));

									String sId = oSegments[oSegments.length - 1];

									if (locations.equals("state")) {
										linkEntity.setChannelName("state");
										linkEntity.setPackageId(sId);
									} else if (locations.equals("destination")) {
										linkEntity.setChannelName("destination");
										linkEntity.setPackageId(sId);
									} else if (locations.equals("discovery")) {
										linkEntity.setChannelName("discovery");
										linkEntity.setPackageId(sId);
									}
									else if(locations.equals("All")) {
										linkEntity.setHolidayName("All");
										linkEntity.setPackageId("");
										linkEntity.setChannelName("");
									}

									String sortUrl = "";
									linkEntity.setSortUrl(sortUrl);

								} else if (url.contains("domestic")) {
									// Like "discover", these are plain substring tests, so
									// "domestic" is checked before "international".
									linkEntity.setChannelName("domestic");
									linkEntity.setDeepLinkType(36);

								} else if (url.contains("international")) {
									linkEntity.setChannelName("international");
									linkEntity.setDeepLinkType(37);

								} else {
										// The fallback expects "/holiday/overview/<digits>". If
										// that does not match, the link gets type 16.
										m = holidaysOverviewPattern.matcher(url);
										// The channel is read even when the overview id turns out
										// to be missing.
										String channelName = getChannelName(url);

										linkEntity.setChannelName(channelName);

										if (m.find()) {
											linkEntity.setPackageId(m.group(2));
											linkEntity.setDeepLinkType(30);
										} else {
											linkEntity.setDeepLinkType(16);
										}

								}
							} else if (url.contains("railways")) {
								// The stripped url is appended to a fixed absolute site root and
								// stored as src. "How-To-Reach" links below do the same with type
								// 100.
								linkEntity.setDeepLinkType(90);
								linkEntity.setSrc("http://www.tripguide.example/"+ url);
							} else if (url.contains("How-To-Reach")) {
								linkEntity.setDeepLinkType(100);
								linkEntity.setSrc("http://www.tripguide.example/"+ url);
							} else {
								// Reached for the bare site root, when stripping left "" or "/".
								if(url.equals("") || url.equals("/")) {
									linkEntity.setDeepLinkType(-1);
								}
								else if (url.contains("customhiq/")) {
									// Uri.parse runs on the stripped string:
									// "/customhiq/trip-planner?a=1&b=2" gives segments
									// ["customhiq", "trip-planner"], src "trip-planner" and params
									// {a=1, b=2}. The test is a substring match, so segment 1 is
									// read whatever segment 0 is, and a single-segment path such
									// as "/customhiq/" makes get(1) throw. A string that
									// java.net.URI rejects is printed and leaves the map empty.
									List<String> params = Uri.parse(url).getPathSegments();
									String reactPath = params.get(1);

									HashMap<String, String> hashMap = new HashMap<>();
									try {
										URI uriL = new URI(url);
										List<NameValuePair> pairs = URLEncodedUtils.parse(uriL, "UTF-8");
										for(NameValuePair param: pairs) {
											System.out.println(param.getName() + " : " + param.getValue());
											hashMap.put(param.getName(),param.getValue());
										}
									} catch (Exception e) {
										e.printStackTrace();
									}

									if (reactPath != null) {
										linkEntity.setDeepLinkType(1000);
										linkEntity.setSrc(reactPath);
										linkEntity.setParams(hashMap);
									}
								} else if (url.contains("refer/")) {
									// Same handling as customhiq, but with type 1001;
									// "/refer/friend?code=9" gives src "friend" and params
									// {code=9}.
									List<String> params = Uri.parse(url).getPathSegments();
									String reactPath = params.get(1);

									HashMap<String, String> hashMap = new HashMap<>();
									try {
										URI uriL = new URI(url);
										List<NameValuePair> pairs = URLEncodedUtils.parse(uriL, "UTF-8");
										for(NameValuePair param: pairs) {
											System.out.println(param.getName() + " : " + param.getValue());
											hashMap.put(param.getName(),param.getValue());
										}
									} catch (Exception e) {
										e.printStackTrace();
									}

									if (reactPath != null) {
										linkEntity.setDeepLinkType(1001);
										linkEntity.setSrc(reactPath);
										linkEntity.setParams(hashMap);
									}
								} else {
									linkEntity.setDeepLinkType(16);
								}

							}
						} else {
							// Share and review-search links, other than share-profile ones, become
							// type 15 carrying only the channel.
							String channelName = getChannelName(url);

							linkEntity.setChannelName(channelName);
							linkEntity.setDeepLinkType(15);
						}
					} else {
						// Only links containing "/destinations/" or "/states/" arrive here. The
						// destinations index becomes -1, and booking, weather and overview pages
						// become 16.
						if (url.endsWith("/destinations/")) {
							linkEntity.setDeepLinkType(-1);
						} else {
							if (url.contains("booking.html")
									|| url.contains("weather.html")) {
								linkEntity.setDeepLinkType(16);
							} else if (url.endsWith("-Overview.html")) {
								linkEntity.setDeepLinkType(16);
							}

							else if (url.contains("#REVIEWS")) {
								// "/destinations/goa/#REVIEWS" is cut before the fragment, then
								// after "/destinations/", and loses its trailing slash, giving id
								// "goa" and type 17.
								String Id = url.substring(0,
										url.indexOf("#REVIEWS"));
								Id = Id.substring(Id.indexOf("/destinations/")
										+ "/destinations/".length());
								if (Id.endsWith("/")) {
									Id = Id.substring(0, Id.length() - 1);
								}
								linkEntity.setDeepLinkType(17);
								linkEntity.setDestinationId(Id);
							} else {
								String state1 = "";
								if (url.contains("/destinations/")) {
									state1 = url.substring(url
											.indexOf("/destinations/")
											+ "/destinations/".length());
								} else {
									state1 = url.substring(url
											.indexOf("/states/")
											+ "/states/".length());
								}
								if (state1.endsWith("/")) {
									state1 = state1.substring(0,
											state1.length() - 1);
								}
								// Every other destination or state page becomes type 16.
								linkEntity.setDeepLinkType(16);
							}

						}
					}

				}
			} else {
				// group(2) is everything after "/travellers/". "default" and "featured" are fixed
				// ids. Otherwise, for example, "some-name-123" gives id "123" and name
				// "some_name". A value with no dash is used whole as the id, with an empty name.
				// A link without "/travellers/" gets type 16.
				m = profilePattern.matcher(url);
				if (!m.find()) {
					linkEntity.setDeepLinkType(16);
					return linkEntity;
				}
				
				String channelName = getChannelName(url);

				linkEntity.setChannelName(channelName);
				// group(2) keeps any query text too, because the pattern ends in (.*).
				// "/travellers/some-name-123?channel=app" gives id "123?channel=app", while the
				// channel is read separately as "app". The greedy group(1) makes the last
				// "/travellers/" mark the start.
				String temp = m.group(2);

				if (temp.equals("default")) {
					linkEntity.setTravellerId("default");
					linkEntity.setDeepLinkType(50);
				} else if (temp.equals("featured")) {
					linkEntity.setTravellerId("featured");
					linkEntity.setDeepLinkType(52);
				} else {
					String arr[] = temp.split("-");
					String id = arr[arr.length - 1];
					linkEntity.setTravellerId(id);
					String name = temp.lastIndexOf("-") < 0 ? "" : temp
							.substring(0, temp.lastIndexOf("-"));
					HIQLog.d("dlup", name);
					if (name.contains("-")) {
						name = name.replaceAll("-", "_");
						linkEntity.setTravellerName(name);
					} else {
						linkEntity.setTravellerName(name);
					}

					linkEntity.setDeepLinkType(50);
				}
			}
		}
		return linkEntity;

	}
	private void setHotelPriceFilter() {
		int start = -1, end = -1;
		if (start != -1 && end != -1) {
			ArrayList<String> priceFilterList = new ArrayList<String>();
			for (int i = start; i <= end; i++) {
				priceFilterList.add(String.valueOf(i));
			}
		}
	}

	/**
	 * Returns the value of "package_id=" from the raw string, or "" when the key is absent. If the
	 * url holds an '&' anywhere, the text after the first '?' is split on '&' and the first piece
	 * starting with the key is used, so "?channel=app&package_id=77" gives "77", while
	 * "?x_package_id=77&y=1" gives "". Without an '&', everything after the key is returned.
	 * Values are returned as raw text, with no percent-decoding.
	 */
	private String getPackageName(String url) {
		String exactKeyword = "package_id=";
		String strName = "";
		if (url.contains(exactKeyword)) {
			if (url.contains("&")) {
				String[] segments = url.substring(url.indexOf("?") + 1).split(
						"&");
				for (String string : segments) {
					if (string.startsWith(exactKeyword)) {
						strName = string.substring(string
								.indexOf(exactKeyword) + exactKeyword.length());
						return strName;
					}
				}
			} else {
				strName = url.substring(url.indexOf(exactKeyword)
						+ exactKeyword.length());
			}
		}
		return strName;
	}
	/**
	 * Same lookup as getPackageName, for "dest_id=", returning "" when absent;
	 * "?dest_id=12&dest_name=Goa" gives "12".
	 */
	private String getDestinationId(String url) {
		String exactKeyword = "dest_id=";
		String strName = "";
		if (url.contains(exactKeyword)) {
			if (url.contains("&")) {
				String[] segments = url.substring(url.indexOf("?") + 1).split(
						"&");
				for (String string : segments) {
					if (string.startsWith(exactKeyword)) {
						strName = string.substring(string
								.indexOf(exactKeyword) + exactKeyword.length());
						return strName;
					}
				}
			} else {
				strName = url.substring(url.indexOf(exactKeyword)
						+ exactKeyword.length());
			}
		}
		return strName;
	}
	/**
	 * Same lookup, for "dest_name="; "?dest_id=12&dest_name=North%20Goa" gives "North%20Goa" as it
	 * stands.
	 */
	private String getDestinationName(String url) {
		String exactKeyword = "dest_name=";
		String strName = "";
		if (url.contains(exactKeyword)) {
			if (url.contains("&")) {
				String[] segments = url.substring(url.indexOf("?") + 1).split(
						"&");
				for (String string : segments) {
					if (string.startsWith(exactKeyword)) {
						strName = string.substring(string
								.indexOf(exactKeyword) + exactKeyword.length());
						return strName;
					}
				}
			} else {
				strName = url.substring(url.indexOf(exactKeyword)
						+ exactKeyword.length());
			}
		}
		return strName;
	}
	/**
	 * Unlike the three lookups above, returns null when "channel=" is missing, and it always
	 * splits the text after the first '?' on '&', even with a single parameter: "?channel=app"
	 * gives "app". If the key appears only inside another piece, as in "?xchannel=app", the
	 * contains test passes but no piece starts with the key, so the result is null.
	 */
	private String getChannelName(String url) {
		String exactKeyword = "channel=";
		String strName = null;
		
		if(url.contains(exactKeyword)) {
			String[] segments = url.substring(url.indexOf("?")+1).split("&");
			for(String string : segments) {
				if(string.startsWith(exactKeyword) ) {
					strName = string.substring(string.indexOf(exactKeyword)+exactKeyword.length());
					return strName;
				}
			}
		}
		
		return strName;
	}
	/**
	 * Requires an '&' in the url, so a lone "?name=Inn" gives null; "?name=Inn&id=5" gives "Inn".
	 * A key such as "dest_name=" does not count, because the piece must start with "name=".
	 */
	private String getPlaceName(String url) {
		String exactKeyword = "name=";
		String strName = null;

		if(url.contains(exactKeyword)&& url.contains("&")) {
			String[] segments = url.substring(url.indexOf("?")+1).split("&");
			for(String string : segments) {
				if(string.startsWith(exactKeyword) ) {
					strName = string.substring(string.indexOf(exactKeyword)+exactKeyword.length());
					return strName;
				}
			}
		}

		return strName;
	}
	/**
	 * Same as getPlaceName, for "id=": "?name=Inn&id=5" gives "5", while "hotel_id=5" does not
	 * start with the key and is skipped.
	 */
	private String getPlaceId(String url) {
		String exactKeyword = "id=";
		String strName = null;

		if(url.contains(exactKeyword)&& url.contains("&")) {
			String[] segments = url.substring(url.indexOf("?")+1).split("&");
			for(String string : segments) {
				if(string.startsWith(exactKeyword) ) {
					strName = string.substring(string.indexOf(exactKeyword)+exactKeyword.length());
					return strName;
				}
			}
		}

		return strName;
	}

	/**
	 * Returns -1 when there is no '&' or no piece starting with "type=". Otherwise the value goes
	 * through Integer.valueOf, so "?id=5&type=2" gives 2, and a non-numeric value throws
	 * NumberFormatException to the caller.
	 */
	private int getPlaceType(String url) {
		String exactKeyword = "type=";
		String strName = null;

		if(url.contains(exactKeyword)&& url.contains("&")) {
			String[] segments = url.substring(url.indexOf("?")+1).split("&");
			for(String string : segments) {
				if(string.startsWith(exactKeyword) ) {
					strName = string.substring(string.indexOf(exactKeyword)+exactKeyword.length());
					return Integer.valueOf(strName);
				}
			}
		}

		return -1;
	}
	
	/**
	 * Handles custom-scheme links from their path segments alone, with segment 0 choosing the
	 * branch. Unlike parse, it neither strips a host nor checks for null, so uri must be non-null.
	 * Several branches read positions 1 to 4 without a size check, so a short path throws
	 * IndexOutOfBoundsException. An empty path returns an entity with no fields set and leaves the
	 * shared flag untouched.
	 */
	public DeepLinkEntity parseMironexScheme(Uri uri) {
		
		List<String> params = uri.getPathSegments();

		DeepLinkEntity linkEntity = new DeepLinkEntity();

		if(params.size()!=0) {
			String pathDecider = params.get(0);

			// ["destinationshiq", "North_Goa", "12"] gives type 0 and destination id "12", with
			// "North Goa" stored through setHotelName.
			if (pathDecider.equals("destinationshiq")) {
				String dId = params.get(2);
				linkEntity.setDeepLinkType(0);
				linkEntity.setHotelName(TextUtils.join(" ", params.get(1)
						.split("_")));
				linkEntity.setDestinationId(dId);
			}
			else if (pathDecider.equals("homehiq")) {
				linkEntity.setDeepLinkType(420);
			}
			else if (pathDecider.equals("discoverhiq")) {
				linkEntity.setDeepLinkType(60);
			}
			else if (pathDecider.equals("hotelshiq")) {
				// ["hotelshiq", "list", "North_Goa", "12"] gives type 111 with id "12" and name
				// "North Goa". A path with only "hotelshiq", or with "hotels" second, gives type
				// 112. Any other second segment is a hotel name, so ["hotelshiq", "Sea_View_Inn",
				// "345"] gives type 3, name "Sea View Inn" and id "345".
				if (params.size() > 1 && params.get(1) != null && params.get(1).equals("list") ) {
					String dId = params.get(3);
					linkEntity.setDeepLinkType(111);
					linkEntity.setDestinationId(dId);
					linkEntity.setDestinationName(TextUtils.join(" ", params.get(2).split("_")));
				} else if (params.size() < 2 || (params.get(1) != null && params.get(1).equals("hotels")) ) {
					linkEntity.setDeepLinkType(112);
				} else {
					String hotelId = params.get(2);
					linkEntity.setDeepLinkType(3);
					linkEntity.setHotelName(TextUtils.join(" ", params.get(1)
							.split("_")));
					linkEntity.setHotelId(hotelId);
				}
			} else if (pathDecider.equals("sightseeinghiq")) {
				// No size check precedes get(1) here. The list form mirrors the hotel one but
				// gives type 2, and "sightseeing" second gives 113. Otherwise ["sightseeinghiq",
				// "Fort_Aguada", "34"] gives type 4 with sightseeing id "34" and the name stored
				// through setHotelName.
				if (params.get(1) != null && params.get(1).equals("list") ) {
					String dId = params.get(3);
					linkEntity.setDeepLinkType(2);
					linkEntity.setDestinationId(dId);
					linkEntity.setDestinationName(TextUtils.join(" ", params.get(2).split("_")));
				} else if (params.get(1) != null && params.get(1).equals("sightseeing") ) {
					linkEntity.setDeepLinkType(113);
				} else {
					String ssId = params.get(2);
					linkEntity.setDeepLinkType(4);
					linkEntity.setHotelName(TextUtils.join(" ", params.get(1)
							.split("_")));
					linkEntity.setSightseeingId(ssId);
				}
			}
			else if (pathDecider!= null && pathDecider.equals("blogshiq")) {
				// A "list" second segment gives the blog list, type 41. Any other second segment
				// is taken whole as the blog id, with type 40.
				if (params.get(1) != null && params.get(1).equals("list")) {
					linkEntity.setDeepLinkType(41);
				} else {
					String hotelId = params.get(1);
					linkEntity.setDeepLinkType(40);
					linkEntity.setBlogId(hotelId);
				}
			}
			else if(pathDecider!= null && pathDecider.equals("blog")) {
				// Works on the whole uri string rather than on segments, like the blog branch of
				// parse.
				String url = uri.toString();
				if (url.contains(".html")) {
					String channelName = getChannelName(url);
					linkEntity.setChannelName(channelName);
					String[] tokens = url.split("-");
					String str=tokens[tokens.length-1];
					if (str.contains(".html")) {
						// split takes a regex, so its '.' matches any character; "1234.html"
						// splits to "1234".
						str = str.split(".html")[0];
					}
					linkEntity.setBlogId(str);
					linkEntity.setBlogName(url);
					linkEntity.setDeepLinkType(40);
				} else {
					String channelName = getChannelName(url);
					linkEntity.setChannelName(channelName);
					linkEntity.setDeepLinkType(41);
				}
			} else if (pathDecider!= null && pathDecider.equals("customhiq")) {
				// Segment 1 is handed on as src, and every query pair goes into the map, with a
				// later duplicate name replacing an earlier value. If the uri string cannot be
				// parsed as a java.net.URI, the exception is printed and the map stays empty, but
				// type 1000 is still set.
				String reactPath = params.get(1);
				HashMap<String, String> hashMap = new HashMap<>();
				try {
					URI uriL = new URI(uri.toString());
					List<NameValuePair> pairs = URLEncodedUtils.parse(uriL, "UTF-8");
					for(NameValuePair param: pairs) {
						System.out.println(param.getName() + " : " + param.getValue());
						hashMap.put(param.getName(),param.getValue());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (reactPath != null) {
					linkEntity.setDeepLinkType(1000);
					linkEntity.setSrc(reactPath);
					linkEntity.setParams(hashMap);
				}
			} else if (pathDecider!= null && pathDecider.equals("draftshiq")) {
				linkEntity.setDeepLinkType(70);
			} else if (pathDecider!= null && pathDecider.equals("shortlisthiq")) {
				linkEntity.setDeepLinkType(80);
			} else if (pathDecider!= null && pathDecider.equals("weekendshiq")) {
				// A second segment containing "list" gives type 200, with destination id and name
				// taken from segments 3 and 2 only when at least four segments exist. Dates come
				// from "check_in" and "check_out", not the "ci" and "co" names used by parse.
				// Otherwise the type is 201.
				if (params.size() > 1 && params.get(1) != null && params.get(1).contains("list") ) {

					linkEntity.setDeepLinkType(200);
					if (params.size() > 3 && params.get(3) != null && params.get(2) != null) {
						linkEntity.setDestinationId( params.get(3));
						linkEntity.setDestinationName(params.get(2));
					}
					Set<String> queryParams = uri.getQueryParameterNames();
					Iterator<String> itr = queryParams.iterator();
					while (itr.hasNext()) {
						String param = itr.next();
						String value = uri.getQueryParameter(param);
						if (value != null) {
							switch (param) {
								case "check_in":
									HIQCalendarData.getInstance().setCheckInDate(value);
									break;
								case "check_out":
									HIQCalendarData.getInstance().setCheckOutDate(value);
									break;
							}
						}
					}
				} else {
					linkEntity.setDeepLinkType(201);
				}
			}
			else if(pathDecider.equals("holidayhiq")) {
				// ["holidayhiq", "overview", "Goa_Trip", "88"] gives package id "88", type 30 and
				// destination name "Goa_Trip" with its underscores kept. A second segment not
				// listed here leaves the type unset.
				String pathTo = params.get(1);
				if(pathTo!=null) {
					if(pathTo.equals("discover")) {
						linkEntity.setChannelName("themes");
						linkEntity.setDeepLinkType(32);
					}
					else if(pathTo.equals("overview")) {
						String title = params.get(2);
						String hId = params.get(3);
						linkEntity.setPackageId(hId);
						linkEntity.setDestinationName(title);
						linkEntity.setDeepLinkType(30);
					}
					else if(pathTo.equals("list")) {
						linkEntity.setDeepLinkType(33);

						// "state", "destination" and "discovery" need five segments:
						// ["holidayhiq", "list", "state", "Kerala_Tours", "12"] gives holiday name
						// "Kerala Tours" and package id "12". "all" or "home" in any case maps to
						// the Home channel with an empty package id. Any other value stays as the
						// channel, with type 33 and no package id.
						String locations = params.get(2);
						linkEntity.setChannelName(locations);
						
						if (locations.equals("state")) {
							linkEntity.setHolidayName(TextUtils.join(" ", params.get(3).split("_")));
							String sId = params.get(4);
							linkEntity.setChannelName("state");
							linkEntity.setPackageId(sId);
						} else if (locations.equals("destination")) {
							linkEntity.setHolidayName(TextUtils.join(" ", params.get(3).split("_")));
							String sId = params.get(4);
							linkEntity.setChannelName("destination");
							linkEntity.setPackageId(sId);
						} else if (locations.equals("discovery")) {
							linkEntity.setHolidayName(TextUtils.join(" ", params.get(3).split("_")));
							String sId = params.get(4);

							linkEntity.setChannelName("discovery");
							linkEntity.setPackageId(sId);
						}
						else if(locations.equalsIgnoreCase("all") || locations.equalsIgnoreCase("home")) {
							linkEntity.setHolidayName("All");
							linkEntity.setPackageId("");
							linkEntity.setChannelName("Home");
						}
					}
					else if(pathTo.equals("domestic")) {
						linkEntity.setChannelName("domestic");
						linkEntity.setDeepLinkType(36);
					}
					else if(pathTo.equals("international")) {
						linkEntity.setChannelName("international");
						linkEntity.setDeepLinkType(37);
					}
				}
			}
			// Set for every non-empty path, whether or not segment 0 matched a branch.
			Singleton.getInstance().m_bCustomDeeplinkFlow = true;
		}

		return linkEntity;
	}
}
