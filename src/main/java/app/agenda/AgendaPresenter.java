/*
 * Builds the agenda off the main thread from Realm: one row per day number, merging that day's
 * messages and content pages and filling gaps between the first and last day with placeholder
 * rows. loadDataIfEmpty starts a load only when the view is empty and no load is running.
 * showItems then hands the list to the AgendaView and updates the screen's progress bar and empty
 * placeholder. refresh sets the header text from the user profile and triggers that load.
 */
package app.agenda;

import android.util.SparseArray;

import host.HostActivity;

import app.base.BasePresenterImpl;

import db.ContentPageQueries;
import app.database.MessageRepository;
import app.files.UserProfileHelper;

import app.device.FileUtils;
import app.device.ListConverters;

import app.files.ContentPageUtils;
import app.files.ContentStartDateSync;

import io.realm.Realm;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.listitem.ListItemViewModel;

import navigation.MainNavigator;
import navigation.NavigationItem;
import navigation.NavigationRequest;

import org.meldafen.ecdc.data.model.Language;
import org.meldafen.ecdc.data.model.content.ContentPage;
import org.meldafen.ecdc.data.model.message.Message;
import org.meldafen.ecdc.data.model.user.UserProfile;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class AgendaPresenter extends BasePresenterImpl {

    public AgendaView agendaView;
    public AgendaScreen screen;

    /**
     * Row titles use this pattern, e.g. "Mon Jan 6"; the UK locale fixes English day and month
     * names.
     */
    public SimpleDateFormat dayFormat = new SimpleDateFormat("EEE MMM d", Locale.UK);
    public SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.UK);

    /**
     * Blocks a second load while one is in flight; set before subscribing and cleared in
     * doFinally.
     */
    private boolean loading;

    public AgendaPresenter(HostActivity activity, AgendaView view, AgendaScreen agendaScreen) {
        super(activity,agendaScreen);
        this.agendaView = view;
        this.screen = agendaScreen;
    }

    /**
     * Runs on a background thread, so it opens and closes its own Realm instance. Message days go
     * first so the content step can see selectedIndex 1 and upgrade it to 3; empty days go last
     * because they only fill keys still missing.
     */
    private List<ListItemViewModel> loadContentPages() {
        Realm realm = Realm.getDefaultInstance();

        List<ListItemViewModel> items;
        UserProfile userProfile = UserProfileHelper.getUserProfile(realm);
        // Without a profile there is no start date to compute day numbers from, so an empty list
        // is returned and showItems shows the empty placeholder.
        if (userProfile == null) {
            realm.close();
            return new ArrayList<>();
        }

        SparseArray<ListItemViewModel> itemMap = new SparseArray<>();
        try {

            itemMap = addMessageDays(realm, itemMap, userProfile);
            itemMap = addContentPageDays(realm, itemMap, userProfile);
            itemMap = addEmptyDays(itemMap, userProfile);

        } finally {
            realm.close();
        }
        items = ListConverters.sparseArrayToList(itemMap);
        return items;
    }

    /**
     * Fills each missing day from the smallest key up to, but not including, the largest key,
     * which already holds a row. Example: keys 2 and 5 yield new rows for days 3 and 4.
     * SparseArray keeps keys sorted, so keyAt(0) and keyAt(size-1) are the range ends. New rows
     * get selectedIndex 4 and are enabled only for the day matching today's day number.
     */
    public final SparseArray<ListItemViewModel> addEmptyDays(SparseArray<ListItemViewModel> itemMap, UserProfile userProfile)
    {
        if(itemMap.size()==0)
            return itemMap;

        int currentDay = ContentStartDateSync.daysSinceDate(userProfile.getContentStartDate());
        int startIndex = itemMap.keyAt(0);
        int endIndex = itemMap.keyAt(itemMap.size()-1);
        // Inserting keys inside the loop is harmless because the loop walks day numbers, not array
        // positions.
        for (int i = startIndex; i < endIndex; i++)
        {
            if(itemMap.get(i)==null)
            {
                ListItemViewModel item = new ListItemViewModel();
                item.setPageIndex(i);
                item.setEnabled(currentDay==item.getPageIndex());
                item.setTitle(dayFormat.format(ContentStartDateSync.addDays(userProfile.getContentStartDate(), i)));
                item.setSelectedIndex(4);
                itemMap.put(i,item);
            }

        }
        return itemMap;
    }

    /**
     * Creates or reuses the row keyed by each message's day number; several messages on one day
     * share a row and each appends its language to the tags. selectedIndex 1 marks the day as
     * having a message, which addContentPageDays reads. A row is enabled only when its day equals
     * the number of days since the content start date.
     */
    public final SparseArray<ListItemViewModel> addMessageDays(Realm realm, SparseArray<ListItemViewModel> items, UserProfile userProfile) {
        List<Message> itemMessages = MessageRepository.getMessages(realm);
        int currentDay = ContentStartDateSync.daysSinceDate(userProfile.getContentStartDate());

        if(itemMessages==null)
            return items;

        for (Message message: itemMessages)
        {
            ListItemViewModel item = items.get(message.getDayNumber());
            if(item==null)
                item = new ListItemViewModel();
            item.setPageIndex(message.getDayNumber());
            item.setTitle(dayFormat.format(ContentStartDateSync.addDays(userProfile.getContentStartDate(), message.getDayNumber())));
            item.setEnabled(currentDay==item.getPageIndex());
            item.getTags().add(message.getLanguage());
            item.setSelectedIndex(1);
            items.put(item.getPageIndex(),item);
        }
        return items;
    }

    /**
     * Merges content pages into the same day-keyed map, skipping pages with day number 0. Each
     * page adds its language as a tag, as a label when its header image file exists locally, and
     * as a note when the last entry of its media list exists as a file in the page's audio
     * directory.
     */
    public final SparseArray<ListItemViewModel> addContentPageDays(Realm realm, SparseArray<ListItemViewModel> items, UserProfile userProfile) {
        List<ContentPage> itemContentPages = ContentPageQueries.findPages(realm, Language.ALL, -1);
        int currentDay = ContentStartDateSync.daysSinceDate(userProfile.getContentStartDate());
        if(itemContentPages==null)
            return items;

        for (ContentPage page: itemContentPages)
        {
            if(page.getDayNumber()==0)
                continue;

            ListItemViewModel item = items.get(page.getDayNumber());
            if(item==null)
                item = new ListItemViewModel();

            item.setPageIndex(page.getDayNumber());
            item.setTitle(dayFormat.format(ContentStartDateSync.addDays(userProfile.getContentStartDate(), page.getDayNumber())));
            item.setEnabled(currentDay==item.getPageIndex());
            item.addTag(page.getLanguage());

            if (page.getHeaderImageUrl() != null) {
                String fileName = FileUtils.sanitizeFileName(page.getHeaderImageUrl());
                String imageDirectory = ContentPageUtils.getImageDirectory(getContext().getFilesDir().toString(), page.getId());
                // Only checks for an existing local copy; nothing is downloaded here.
                if (new File(imageDirectory, fileName).exists()) {
                    item.addLabel(page.getLanguage());
                }
            }
            List<String> mediaFiles = page.getMediaFilesAsList();
            if (mediaFiles.size() > 0) {
                String fileName = FileUtils.sanitizeFileName(mediaFiles.get(mediaFiles.size()-1));
                String audioDirectory = ContentPageUtils.getAudioDirectory(getContext(), page.getId());
                if (new File(audioDirectory, fileName).exists()) {
                    item.addNote(page.getLanguage());
                }
            }

            // 1: message only, 2: content page only, 3: message and content page
            if(item.getSelectedIndex()== 1)
                item.setSelectedIndex(3);
            else if(item.getSelectedIndex()!=3)
                item.setSelectedIndex(2);

            // The key equals the page's day number, so messages and pages for the same day land on
            // one row.
            items.put(item.getPageIndex(),item);
        }
        return items;
    }

    /**
     * Main-thread subscriber of loadDataIfEmpty; does nothing if the presenter was disposed during
     * the load. The placeholder is decided from the adapter's count after setItems, so an empty
     * list shows it.
     */
    public final void showItems(List<ListItemViewModel> items) {
        if (isDisposed())
            return;

        agendaView.setItems(items);
        agendaView.notifyDataSetChanged();
        screen.showProgressBar(false);
        screen.showEmptyPlaceHolder(agendaView.getItemCount()==0);
    }

    public void onSettingsClicked() {
        MainNavigator.postNavigationRequest(new NavigationRequest(NavigationItem.SU_SETTINGS, true));
        screen.closeScreen();
    }

    public final void loadDataIfEmpty()
    {
        // A non-empty list or a running load makes this a no-op, so repeated refreshes do not
        // reload.
        if(agendaView ==null || agendaView.getItemCount() !=0 || loading)
            return;

        loading = true;
        // loadContentPages runs on a new thread; doFinally clears the flag on completion or error.
        Observable.fromCallable(this::loadContentPages)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> loading = false)
                .subscribe(this::showItems);
    }

    @Override
    public void refresh(boolean resetId) {

        if (isDisposed())
            return;

        // The header shows the start date as dd/MM/yyyy plus the creche name; without a creche
        // only a fixed message appears.
        if(getUserProfile().getCreche()!=null)
            screen.setHeaderText("Content start date: "+ dateFormat.format(getUserProfile().getContentStartDate()) +". Creche: "+ getUserProfile().getCreche().getName()+".");
        else
            screen.setHeaderText("No creche found.");

        // A populated agenda keeps its rows on refresh whatever resetId is; only an empty one
        // loads.
        loadDataIfEmpty();
    }

    @Override
    public void stop() {
        super.stop();
    }
}
