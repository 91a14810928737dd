/*
 * Integer codes for the page type held in ContentPage.type, plus fixed groupings of those codes.
 * The codes are static constants, while the groupings are reached through the single INSTANCE via
 * Kotlin-style getters. The private constructor keeps INSTANCE the only object. Membership can be
 * tested with e.g. getPAGES_IN_TOCS().contains(page.getType()), where the int is boxed to Integer
 * and compared by value.
 */
package org.meldafen.ecdc.data.model.content;

import java.util.List;

import kotlin.collections.ArraysKt;

public final class ContentPageType {

        /**
         * Codes 2 and 19 are not defined here.
         */
        public static final int GENERAL = 1;
        public static final int STORY = 3;
        public static final int WORDWORKS = 4;
        public static final int VOCAB = 5;
        public static final int QUESTION = 6;
        public static final int PARENT_IDEA = 7;
        public static final int POSTER = 8;
        public static final int RHYME = 9;
        public static final int MORE_INFO = 10;
        public static final int BONUS_ACTIVITY = 11;

        public static final int HANDS_ON_STEM = 12;
        public static final int EXPRESSION_SESSION = 13;
        public static final int STORY_AND_FUN = 14;
        public static final int THEORY = 15;
        public static final int MUSIC = 16;
        public static final int HEALTH = 17;
        public static final int TRAINING = 18;

        /**
         * SENSORY and BIRDSEED_ACTIVITY both hold 20, so a stored type of 20 matches either name,
         * and contains(SENSORY) is true wherever BIRDSEED_ACTIVITY is listed.
         */
        public static final int SENSORY = 20;
        public static final int BIRDSEED_ACTIVITY = 20;
        public static final int CREATIVE = 21;
        public static final int MOVEMENT = 22;
        public static final int FUNDAMENTALS = 23;
        public static final int STORIES_AND_SONGS = 24;
        public static final int FOCUS = 25;

        public static final int MATERIALS = 26;
        public static final int PREPARATION = 27;
        public static final int UNDERSTANDING = 28;
        public static final int ODL = 29;

        /**
         * STATIC_ODL is in none of the groupings below.
         */
        public static final int STATIC_ODL = 1000;

        public static final ContentPageType INSTANCE = new ContentPageType();
        /**
         * Seventeen codes: GENERAL and every code from 3 through 18.
         */
        private static final Integer[] ALL_PAGE_TYPES = {
                GENERAL,
                STORY,
                WORDWORKS,
                VOCAB,
                QUESTION,
                PARENT_IDEA,
                POSTER,
                RHYME,
                MORE_INFO,
                BONUS_ACTIVITY,
                HANDS_ON_STEM,
                EXPRESSION_SESSION,
                STORY_AND_FUN,
                THEORY,
                MUSIC,
                HEALTH,
                TRAINING
        };
        /**
         * Eighteen codes; it leaves out GENERAL, WORDWORKS, QUESTION, PARENT_IDEA, POSTER, RHYME,
         * MORE_INFO, BONUS_ACTIVITY and HEALTH, and adds the codes from 20 to 29.
         */
        private static final Integer[] ALL_BIRDSEED_PAGE_TYPES = {
                THEORY,
                TRAINING,
                MUSIC,
                STORY,
                BIRDSEED_ACTIVITY,
                CREATIVE,
                MOVEMENT,
                FUNDAMENTALS,
                STORIES_AND_SONGS,
                FOCUS,
                VOCAB,
                UNDERSTANDING,
                MATERIALS,
                PREPARATION,
                EXPRESSION_SESSION,
                STORY_AND_FUN,
                HANDS_ON_STEM,
                ODL
        };
        /**
         * Seven codes, all also in ALL_PAGE_TYPES.
         */
        private static final List<Integer> PAGES_IN_TOCS = ArraysKt.toList(new Integer[] {STORY, RHYME,
                POSTER, THEORY, MUSIC, WORDWORKS, TRAINING});
        /**
         * Holds the same eighteen codes as ALL_BIRDSEED_PAGE_TYPES; only TRAINING and THEORY swap
         * places, which matters only to code that iterates in order.
         */
        private static final List<Integer> BIRDSEED_PAGES_IN_TOCS = ArraysKt.toList(new Integer[] {
                TRAINING, THEORY, MUSIC, STORY, BIRDSEED_ACTIVITY, CREATIVE, MOVEMENT, FUNDAMENTALS, STORIES_AND_SONGS,
                FOCUS, VOCAB, UNDERSTANDING, MATERIALS, PREPARATION, EXPRESSION_SESSION, STORY_AND_FUN,
                HANDS_ON_STEM, ODL
        });
        /**
         * Three codes, each present in both ALL_PAGE_TYPES and ALL_BIRDSEED_PAGE_TYPES.
         */
        private static final List<Integer> IMG_PAGES = ArraysKt.toList(new Integer[] {
                EXPRESSION_SESSION,
                HANDS_ON_STEM,
                STORY_AND_FUN
        });

        private ContentPageType() {}

        public final Integer[] getALL_BIRDSEED_PAGE_TYPES() {
                return ALL_BIRDSEED_PAGE_TYPES;
        }

        public final Integer[] getALL_PAGE_TYPES() {
                return ALL_PAGE_TYPES;
        }

        public final List<Integer> getBIRDSEED_PAGES_IN_TOCS() {
                return BIRDSEED_PAGES_IN_TOCS;
        }

        public final List<Integer> getIMG_PAGES() {
                return IMG_PAGES;
        }

        public final List<Integer> getPAGES_IN_TOCS() {
                return PAGES_IN_TOCS;
        }



}
