/*
 * Builds the home screen's group menu as a list of five items, each pairing a localized group
 * label with the id of a home module.
 */
package app.device;

import android.content.Context;

import app.resources2.StringResources;

import java.util.List;

import kotlin.collections.CollectionsKt;

import menu.ModuleMenuItem;

import kotlin.jvm.internal.Intrinsics;

public abstract class HomeGroups {
    public static final List<ModuleMenuItem> createHomeGroups(Context context) {
        Intrinsics.checkNotNullParameter( context, "<this>");
        // The order is fixed as blue, green, yellow, red, orange, and callers receive the items in
        // that order.
        ModuleMenuItem[] groups = new ModuleMenuItem[]{
                new ModuleMenuItem(
                        context.getString(StringResources.blue_group),
                        HomeModule.BLUE_HOME.getId()),
                new ModuleMenuItem(
                        context.getString(StringResources.green_group),
                        HomeModule.GREEN_HOME.getId()),
                new ModuleMenuItem(
                        context.getString(StringResources.yellow_group),
                        HomeModule.YELLOW_HOME.getId()),
                new ModuleMenuItem(
                        context.getString(StringResources.red_group),
                        HomeModule.RED_HOME.getId()),
                new ModuleMenuItem(
                        context.getString(StringResources.orange_group),
                        HomeModule.ORANGE_HOME.getId())
        };

        // A new list is built on each call, with labels read from the context's current resources.
        return CollectionsKt.listOf(groups);
    }
}
