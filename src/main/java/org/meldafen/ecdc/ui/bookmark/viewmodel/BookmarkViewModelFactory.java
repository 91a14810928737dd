package org.meldafen.ecdc.ui.bookmark.viewmodel;

import android.content.Context;
import android.util.SparseArray;

import app.files.ContentPageUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.meldafen.ecdc.data.model.Bookmark;
import org.meldafen.ecdc.data.model.content.ContentPage;
import org.meldafen.ecdc.data.model.user.UserProfile;

/**
 * Builds the cards in the bookmarks' order. A bookmark whose page is missing in the language keeps
 * its English title. Orders 3 (A-Z) and 4 (Z-A) are sorted again by the shown title, as the stored
 * order follows the English titles.
 */
public class BookmarkViewModelFactory {

    public List<BookmarkViewModel> generateViewModels(Context context, List<Bookmark> bookmarks,
                                                      SparseArray pages, UserProfile userProfile, int sortOrder) {
        List<BookmarkViewModel> viewModels = new ArrayList<>();
        String root = context.getFilesDir().toString();
        for (Bookmark bookmark : bookmarks) {
            ContentPage page = (ContentPage) pages.get(bookmark.getId());
            if (page == null) {
                viewModels.add(new BookmarkViewModel(bookmark.getId(), bookmark.getTitleInEnglish(), null));
            } else {
                String image = page.getHeaderImageUrl() == null ? null : ContentPageUtils.getImageUrl(root, page.getId(), page.getHeaderImageUrl());
                viewModels.add(new BookmarkViewModel(bookmark.getId(), page.getTitle(), image));
            }
        }
        if (sortOrder == 3 || sortOrder == 4) {
            Comparator<BookmarkViewModel> byTitle = (a, b) -> String.valueOf(a.getTitle()).compareToIgnoreCase(String.valueOf(b.getTitle()));
            Collections.sort(viewModels, sortOrder == 3 ? byTitle : Collections.reverseOrder(byTitle));
        }
        return viewModels;
    }
}
