/*
 * Loads content pages from Realm, feeds them to the pager adapter and tabs, and answers questions
 * about the page on screen. refresh must run first so userProfile2 is set, since loading, titles
 * and sharing all read it. loadPages queries either by the day limit or by the filter group ids.
 * It routes both the first results and every later Realm change through onPagesLoaded, which
 * updates the adapter, adds tabs once and selects the initial page. Title, share and group lookups
 * resolve the current pager position through the adapter and return null or an empty value when no
 * page is there.
 */
package contentpage;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import app.base.BasePresenterImpl;
import app.device.DateFormatter;
import app.device.ListConverters;
import app.util.StringUtils;
import db.ContentPageQueries;
import app.files.UserProfileHelper;
import app.files.ContentPageUtils;
import app.files.ContentStartDateSync;
import app.resources2.BoolRes;
import app.resources2.StringResources;
import share.ShareHelper;
import translation.TranslationContext;
import translation.TranslationService;

import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.meldafen.ecdc.data.model.content.ContentPage;
import org.meldafen.ecdc.data.model.user.UserProfile;

public class ContentPagePresenter extends BasePresenterImpl {
    public PageAdapter adapter;
    public DateFormatter dateFormatter = new DateFormatter();
    /**
     * Group ids to show, in display order; null means the timed pages up to the user's maximum
     * day.
     */
    public List filterIds = null;
    public int selectedGroupId = -1;
    public ContentPageHostView hostView;
    public UserProfile userProfile2;
    /**
     * Live query results that hold the change listener; replaced on each loadPages call.
     */
    public RealmResults results;

    public ContentPagePresenter(Context context, ContentPageHostView view, PageAdapter pageAdapter) {
        super(context, view);
        this.hostView = view;
        this.adapter = pageAdapter;
    }

    public final void onPagesLoaded(List it) {
        // The toast appears only when this query is empty while the database still holds content
        // pages.
        if (it.size() == 0 && ContentPageQueries.count(getRealm()) > 0L) {
            Toast.makeText(getContext(), StringResources.message_no_activities_found, Toast.LENGTH_LONG).show();
        }
        // The host creates the adapter only while the adapter reports no pages.
        if (adapter.getCount() == 0) {
            hostView.initAdapter();
        }

        List pages;
        // With filterIds (group ids), results are copied and ordered by them. Otherwise the live results
        // are handed over as they are.
        if (filterIds != null) {
            pages = new ArrayList<ContentPage>(results);
            // Pages whose group id is missing from filterIds get index -1 and sort first. With
            // filterIds [7, 3], a group 7 page comes before a group 3 page.
            pages.sort(Comparator.comparingInt(page -> filterIds.indexOf(((ContentPage) page).getGroupId())));
        } else {
            pages = results;
        }
        adapter.setItems(pages);
        adapter.notifyDataSetChanged();
        // Tabs are added only when the host has none, so later change notifications refresh the
        // pages but keep the existing tab titles.
        if (hostView.getTabCount() == 0) {
            Iterator iterator = this.adapter.getItems().iterator();

            while (iterator.hasNext()) {
                ContentPage item = (ContentPage) iterator.next();
                this.hostView.addTab(item.getTitle());
            }
        }
        // After the tabs, since adding the first tab selects it and moves the pager to page 0.
        hostView.setInitialSelectedPage();
    }

    public String getPageTitle() {
        ContentPage page = adapter.getPage(hostView.getCurrentViewPagerItem());
        if (page != null) {
            // With this flag set, the title is the page's day number, shown relative to the
            // profile's content start date.
            if (getContext().getResources().getBoolean(BoolRes.config_content_page_multi_title_date)) {
                java.util.Date startDate = this.userProfile2.getContentStartDate();
                int daysSinceDate = ContentStartDateSync.daysSinceDate(startDate);
                return ContentStartDateSync.formatRelativeDay(getContext(), this.dateFormatter, page.getDayNumber(), startDate, daysSinceDate);
            } else {
                return page.getTitle();
            }
        } else return "";
    }

    public int getSelectedGroupId() {
        return this.selectedGroupId;
    }

    public String getShareText() {
        ContentPage page = adapter.getPage(hostView.getCurrentViewPagerItem());
        String it;
        if (page != null) {
            TranslationService service = new TranslationService(new TranslationContext(this.getContext()), this.userProfile2.getCurrentLanguage());
            // Caching is off for this translation. The share template is filled with the page text
            // and the user's display name, translated, and then flattened from HTML to plain text.
            service.setCacheEnabled(false);
            it = service.translate(getFormattedString(StringResources.share_activity, page.getText(), this.userProfile2.getDisplayName()), null);
            return StringUtils.fromHtml(it).toString();
        } else {
            return null;
        }
    }


    public String getCurrentTitle() {
        String title = null;
        ContentPage page = adapter.getPage(hostView.getCurrentViewPagerItem());
        if (page != null) {
            title = page.getTitle();
        }

        return title;
    }

    public void updateSelectedGroup() {
        ContentPage page = adapter.getPage(hostView.getCurrentViewPagerItem());
        if (page != null) {
            selectedGroupId = page.getGroupId();
        }
    }

    public void loadPages() {
        if (results != null) {
            results.removeAllChangeListeners();
        }
        if (filterIds == null) {
            int maxContentDay = ContentStartDateSync.getMaxContentDay(getContext(), this.userProfile2);
            results = ContentPageQueries.queryContentPages(getRealm(),
                    new Integer[]{1},
                    maxContentDay,
                    this.userProfile2.getCurrentLanguage(), "dayNumber", Sort.ASCENDING, getUserProfile().getCurrentModule());
        } else {
            results = ContentPageQueries.findByGroupIds(getRealm(), ListConverters.listToIntegerArray(filterIds), userProfile2.getCurrentLanguage());
        }
        // The change listener goes on before the first direct call. Each loadPages call queries
        // again and moves the listener to the new results.
        results.addChangeListener(given0 -> onPagesLoaded((List) given0));
        onPagesLoaded(results);
    }

    public void stopLoading() {
        this.results.removeAllChangeListeners();
    }

    public boolean sharePage() {
        boolean shared = false;
        String title = this.getCurrentTitle();
        String text = this.getShareText();
        // Sharing happens only when both title and text are non-empty; false is returned
        // otherwise.
        if (!(TextUtils.isEmpty(title) | TextUtils.isEmpty(text))) {
            ShareHelper.share(this.getContext(), title, text);
            shared = true;
        }

        return shared;
    }


    public void setSelectedGroupId(int groupId) {
        selectedGroupId = groupId;
    }

    public void setFilterIds(List pageIds) {
        filterIds = pageIds;
    }

    @Override
    public void refresh(boolean clear) {
        if (this.isDisposed())
            return;

        // Rereads the profile from Realm unless disposed; the clear flag is not used here.
        this.userProfile2 = UserProfileHelper.getUserProfile(this.getRealm());
    }
}
