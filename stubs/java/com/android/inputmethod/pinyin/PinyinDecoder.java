/*
 * Candidates here come only from string matching over the table in this class, longest match first
 * and then table order, with no native engine call and no frequency ranking.
 */
package com.android.inputmethod.pinyin;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands for the Pinyin decoder of the Pinyin keyboard (the IME's decoding state over the native
 * libjni_pinyinime engine and its dictionary, which no registry serves). It decodes the typed spelling against a
 * small built-in dictionary: candidates are the words whose syllables match the start of the spelling (the last
 * syllable may be incomplete), longest match first; choosing one fixes it and decodes the rest; predictions are
 * the words that continue the last written character.
 */
public class PinyinDecoder {

    /** The states of the input (PinyinIME.ImeState). */
    public enum ImeState {
        STATE_BYPASS, STATE_IDLE, STATE_INPUT, STATE_COMPOSING, STATE_PREDICT, STATE_APP_COMPLETION
    }

    /** Candidates loaded so far. */
    private static final int PAGE_SIZE = 12;

    /** Syllables (space separated) = words. */
    private static final String[] DICTIONARY = {
        "ni=你 尼 泥", "hao=好 号 豪", "ni hao=你好", "wo=我 握", "men=们 门", "wo men=我们", "ni men=你们",
        "zhong=中 种 钟", "guo=国 过 果", "zhong guo=中国", "zhong guo ren=中国人", "ren=人 认", "bei=北 被 杯",
        "jing=京 经 静", "bei jing=北京", "shang=上 商", "hai=海 还", "shang hai=上海", "xie=谢 写", "xie xie=谢谢",
        "qi=起 七 汽", "che=车", "qi che=汽车", "dao=到 道 导", "hang=航 行", "dao hang=导航", "di=地 的 第",
        "tu=图 土", "di tu=地图", "yin=音 银", "yue=月 乐", "yin yue=音乐", "dian=电 点", "hua=话 花", "dian hua=电话",
        "jia=家 加", "hui=回 会", "hui jia=回家", "de=的 得", "shi=是 时 市", "bu=不 步", "zai=在 再", "you=有 又",
        "jian=见 件", "zai jian=再见", "ming=明 名", "tian=天 田", "ming tian=明天", "jin=今 进", "jin tian=今天",
        "a=啊 阿", "an=安 按", "ma=吗 妈", "le=了 乐",
    };

    /** The candidates of the current page(s) (mCandidatesList). */
    public final List<String> candidates = new ArrayList<>();
    /** The start of each loaded page in {@link #candidates}. */
    public final List<Integer> pageStarts = new ArrayList<>();
    /** The number of all candidates. */
    public int totalCandidates;
    public ImeState imeState = ImeState.STATE_IDLE;

    private final StringBuilder surface = new StringBuilder();
    private final List<String> all = new ArrayList<>();
    private final List<Integer> spans = new ArrayList<>();
    private String fixed = "";
    private int fixedLength;

    public PinyinDecoder(Context context) {
    }

    /**
     * Adds a letter (or the syllable separator ') to the spelling.
     *
     * @param reset whether it starts a new spelling
     */
    public void addSpellingChar(char ch, boolean reset) {
        if (reset) {
            reset();
        }
        surface.append(ch);
    }

    /**
     * Decodes the spelling (id &lt; 0) or chooses the candidate with the id.
     */
    public void chooseDecodingCandidate(int id) {
        if (imeState == ImeState.STATE_PREDICT) {
            return;
        }
        if (id >= 0 && id < all.size()) {
            fixed += all.get(id);
            fixedLength += spans.get(id);
            if (fixedLength >= surface.length()) {
                clearCandidates();
                return;
            }
        }
        decode();
    }

    /**
     * @return the length of the spelling
     */
    public int getSpellingLength() {
        return surface.length();
    }

    public String getCandidate(int id) {
        return candidates.get(id);
    }

    /**
     * @return the composing text: the chosen words, then the spelling not yet chosen
     */
    public String getComposingText() {
        return fixed + surface.substring(Math.min(fixedLength, surface.length()));
    }

    /**
     * @return the chosen words
     */
    public String getChosenWords() {
        return fixed;
    }

    /**
     * Removes the last letter of the spelling; with no letter left to choose, the choices are undone first.
     */
    public void removeLastLetter() {
        if (surface.length() <= fixedLength) {
            fixed = "";
            fixedLength = 0;
        }
        if (surface.length() > 0) {
            surface.deleteCharAt(surface.length() - 1);
        }
    }

    /**
     * Loads the candidates of the page starting at {@code pageStarts.get(page)}.
     */
    public void loadPage(int page) {
        int start = pageStarts.get(page);
        for (int index = start; index < Math.min(all.size(), start + PAGE_SIZE); index++) {
            if (index >= candidates.size()) {
                candidates.add(all.get(index));
            }
        }
    }

    /**
     * Predicts the words that continue the written text.
     */
    public void predict(CharSequence history) {
        clearCandidates();
        if (history.length() == 0) {
            return;
        }
        String last = history.subSequence(history.length() - 1, history.length()).toString();
        for (String entry : DICTIONARY) {
            for (String word : entry.substring(entry.indexOf('=') + 1).split(" ")) {
                if (word.length() > 1 && word.startsWith(last) && !all.contains(word.substring(1))) {
                    all.add(word.substring(1));
                    spans.add(0);
                }
            }
        }
        loadFirstPage();
    }

    /**
     * Forgets the spelling, the choices and the candidates.
     */
    public void reset() {
        surface.setLength(0);
        fixed = "";
        fixedLength = 0;
        clearCandidates();
    }

    private void clearCandidates() {
        all.clear();
        spans.clear();
        candidates.clear();
        pageStarts.clear();
        totalCandidates = 0;
    }

    private void decode() {
        clearCandidates();
        String spelling = surface.substring(fixedLength);
        for (int length = spelling.length(); length > 0; length--) {
            for (String entry : DICTIONARY) {
                String[] syllables = entry.substring(0, entry.indexOf('=')).split(" ");
                if (match(syllables, spelling) != length) {
                    continue;
                }
                for (String word : entry.substring(entry.indexOf('=') + 1).split(" ")) {
                    if (!all.contains(word)) {
                        all.add(word);
                        spans.add(length);
                    }
                }
            }
        }
        loadFirstPage();
    }

    private void loadFirstPage() {
        totalCandidates = all.size();
        pageStarts.add(0);
        loadPage(0);
    }

    /**
     * @return how many letters of the spelling the syllables take, 0 if they don't match its start; the last
     * syllable may be cut short where the spelling ends
     */
    private static int match(String[] syllables, String spelling) {
        int position = 0;
        for (int index = 0; index < syllables.length; index++) {
            if (position < spelling.length() && spelling.charAt(position) == '\'') {
                position++;
            }
            String syllable = syllables[index];
            String rest = spelling.substring(position);
            if (rest.startsWith(syllable)) {
                position += syllable.length();
            } else if (index == syllables.length - 1 && !rest.isEmpty() && syllable.startsWith(rest)) {
                position = spelling.length();
            } else {
                return 0;
            }
        }
        if (position < spelling.length() && spelling.charAt(position) == '\'') {
            position++;
        }
        return position;
    }
}
