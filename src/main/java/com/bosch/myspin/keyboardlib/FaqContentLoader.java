/*
 * Builds the FAQ topic list from a property-list config resource that is parsed once, at
 * construction, into a dictionary tree. getTopics walks from the "regions" map to one region node,
 * through its "languages" map to one locale node, and then to its "topics" array, turning each
 * topic into a Quiz of FaqQuestion entries. Region and locale come from the active settings first,
 * and otherwise from the node's "fallback" key. The lookup helpers return null for a missing key
 * or a value of the wrong plist type, so malformed entries are skipped rather than throwing.
 */
package com.bosch.myspin.keyboardlib;

import android.content.Context;
import android.util.Log;

import com.bosch.myspin.disconnected.MySpinApplication;
import com.bosch.myspin.disconnected.RawResources;
import com.bosch.myspin.launcherlib.Region;
import com.dd.plist.NSArray;
import com.dd.plist.NSDictionary;
import com.dd.plist.NSString;
import com.dd.plist.PropertyListFormatException;
import com.dd.plist.PropertyListParser;

import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

/**
 * Loads the faq content from the config XML resource.
 */

public class FaqContentLoader {

    /**
     * Parsed root of the config; it stays null after a load failure, and getTopics then returns an
     * empty list.
     */
    private NSDictionary faqContent;

    public FaqContentLoader(Context context) {
        try {
            InputStream inputStream = context.getResources()
                    .openRawResource(RawResources.config);
            faqContent = (NSDictionary) PropertyListParser
                    .parse(inputStream);
        } catch (IOException | ParserConfigurationException | ParseException | SAXException
                 | PropertyListFormatException e) {
            // These parse and I/O exceptions are logged and do not escape the constructor.
            Log.e("MySpin:FaqContentLoader", "The config XML could not be loaded correctly. "
                    + "Therefore the loaded file will be only the default. ", e);
            faqContent = null;
        }
    }

    /**
     * Walks the active locales in priority order. A full-tag match returns at once, while only the
     * first language-only match is remembered. So if locale A has only its language in the config
     * and a later locale B has its full tag, B's node wins. With no active locales, only the
     * fallback is tried.
     */
    private NSDictionary findLocaleNode(NSDictionary languageCodeNode) {
        NSDictionary defaultNode = null;
        List<Locale> locales = MySpinApplication.getActiveLocales();
        for (Locale locale : locales) {
            String localeString = LocaleUtils.getLocaleTag(locale);
            String languageString = LocaleUtils.getLanguageTag(locale);

            //Get node with the full locale
            NSDictionary specificTopicsNode = getMapNode(languageCodeNode, localeString);
            if (specificTopicsNode != null) {
                return specificTopicsNode;
            }

            //Get node with the topics using only the language
            if (defaultNode == null) {
                defaultNode = getMapNode(languageCodeNode, languageString);
            }
        }

        //If no nodes were found using the active locales
        if (defaultNode == null) {
            // Without a "fallback" string, getStringValue yields null and getMapNode returns null
            // for a null key, so the result is null.
            defaultNode = getMapNode(languageCodeNode,
                    getStringValue(languageCodeNode, "fallback"));
        }
        return defaultNode;
    }

    private NSDictionary findRegionNode(NSDictionary faqNode, Region activeRegion) {
        NSDictionary defaultNode;
        // Lowercasing with Locale.ROOT keeps the key independent of the device locale, so region
        // keys in the config must be lowercase. A null region gives a null key and therefore the
        // fallback.
        defaultNode = getMapNode(faqNode,
                (activeRegion != null) ? activeRegion.getIsoCode().toLowerCase(Locale.ROOT) : null);

        //If the first try did not succeed (for example the region is case sensitive or simply not
        // existent) we get the default node
        if (defaultNode != null) {
            return defaultNode;
        } else {
            return getMapNode(faqNode, getStringValue(faqNode, "fallback"));
        }
    }

    private NSArray getObjectNode(NSDictionary config, String name) {
        return config.containsKey(name) && config.get(name) instanceof NSArray
                ? (NSArray)config.get(name) : null;
    }

    private NSDictionary getMapNode(NSDictionary config, String name) {
        return name != null && config.containsKey(name)
                && config.get(name) instanceof NSDictionary
                ? (NSDictionary) config.get(name) : null;
    }

    /**
     * Ids are 1-based positions in the raw array, so skipped entries leave gaps: if the second of
     * three entries lacks an answer, the ids are 1 and 3.
     */
    private List<FaqQuestion> parseQuestions(NSArray questionsNode) {
        List<FaqQuestion> allQuestions = new ArrayList<>();
        for (int j = 0; j < questionsNode.count(); j++) {
            if (questionsNode.objectAtIndex(j) instanceof NSDictionary) {
                NSDictionary questionNode = (NSDictionary) questionsNode.objectAtIndex(j);
                String questionText = getStringValue(questionNode, "question");
                String answer = getStringValue(questionNode, "answer");
                if (questionText != null && answer != null) {
                    FaqQuestion faqQuestion = new FaqQuestion(j + 1, questionText, answer);
                    allQuestions.add(faqQuestion);
                }
            }
        }
        return allQuestions;
    }

    /**
     * Only NSString values count; any other type under the key reads as missing.
     */
    private String getStringValue(NSDictionary faqNode, String key) {
        return faqNode.containsKey(key)
                && faqNode.get(key)
                instanceof NSString ? faqNode.get(key).toString() : null;
    }

    /**
     * Never returns null. Each missing or mistyped level yields an empty list, and topics keep the
     * order of the config array.
     */
    List<Quiz> getTopics(Region activeRegion) {
        List<Quiz> allTopics = new ArrayList<>();
        if (faqContent != null) {
            NSDictionary allCountriesNode = getMapNode(faqContent, "regions");
            if (allCountriesNode != null) {
                NSDictionary regionNode = findRegionNode(allCountriesNode, activeRegion);
                if (regionNode != null) {
                    NSDictionary languageCodeNode = getMapNode(regionNode, "languages");

                    if (languageCodeNode != null) {
                        NSDictionary topicsNode = findLocaleNode(languageCodeNode);
                        if (topicsNode != null) {
                            NSArray topics = getObjectNode(topicsNode, "topics");

                            if (topics != null) {
                                for (int i = 0; i < topics.count(); i++) {
                                    if (topics.objectAtIndex(i) instanceof NSDictionary) {
                                        NSDictionary topicNode = (NSDictionary) topics.objectAtIndex(i);
                                        String title = getStringValue(topicNode, "title");
                                        NSArray questions = getObjectNode(topicNode, "questions");

                                        // A topic lacking a title or a questions array is dropped,
                                        // but one whose questions all fail parsing is still added
                                        // with an empty list.
                                        if (title != null && questions != null) {
                                            allTopics.add(new Quiz(title, parseQuestions(questions)));
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return allTopics;
    }
}
