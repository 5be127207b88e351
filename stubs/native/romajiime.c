/*
 * Stands for jni_romajiime, the native library of the romaji decoder service (NativeOpenWnnEngineJAJP: the OpenWnn
 * Japanese conversion engine and its dictionary, which no registry serves). It does the engine's work on a small scale:
 * the romaji of the composing text becomes hiragana by a table (kana in it stay as they are); convert cuts that reading
 * into clauses, first the clause readings that the client delimited, then at each place the longest word of its own
 * small dictionary (a stretch without one is a clause of its own), and converts each clause to its first word;
 * predict lists the words whose reading starts with the input's, makeCandidateListOf the words of a clause's reading,
 * and getNextCandidate hands them out one by one. A clause's from and to are the positions of its first and last kana
 * in the reading. The engine's function types and predict's selected text and index are options that this small
 * dictionary has no use for. The build (pom.xml) compiles it into target/native/libjni_romajiime.so.
 */
#include <jni.h>
#include <stdint.h>
#include <stdlib.h>
#include <string.h>

/* romaji, hiragana */
static const char *const KANA[][2] = {
    {"a", "あ"}, {"i", "い"}, {"u", "う"}, {"e", "え"}, {"o", "お"},
    {"ka", "か"}, {"ki", "き"}, {"ku", "く"}, {"ke", "け"}, {"ko", "こ"},
    {"ga", "が"}, {"gi", "ぎ"}, {"gu", "ぐ"}, {"ge", "げ"}, {"go", "ご"},
    {"sa", "さ"}, {"shi", "し"}, {"si", "し"}, {"su", "す"}, {"se", "せ"}, {"so", "そ"},
    {"za", "ざ"}, {"ji", "じ"}, {"zi", "じ"}, {"zu", "ず"}, {"ze", "ぜ"}, {"zo", "ぞ"},
    {"ta", "た"}, {"chi", "ち"}, {"ti", "ち"}, {"tsu", "つ"}, {"tu", "つ"}, {"te", "て"}, {"to", "と"},
    {"da", "だ"}, {"di", "ぢ"}, {"du", "づ"}, {"de", "で"}, {"do", "ど"},
    {"na", "な"}, {"ni", "に"}, {"nu", "ぬ"}, {"ne", "ね"}, {"no", "の"},
    {"ha", "は"}, {"hi", "ひ"}, {"fu", "ふ"}, {"hu", "ふ"}, {"he", "へ"}, {"ho", "ほ"},
    {"ba", "ば"}, {"bi", "び"}, {"bu", "ぶ"}, {"be", "べ"}, {"bo", "ぼ"},
    {"pa", "ぱ"}, {"pi", "ぴ"}, {"pu", "ぷ"}, {"pe", "ぺ"}, {"po", "ぽ"},
    {"ma", "ま"}, {"mi", "み"}, {"mu", "む"}, {"me", "め"}, {"mo", "も"},
    {"ya", "や"}, {"yu", "ゆ"}, {"yo", "よ"},
    {"ra", "ら"}, {"ri", "り"}, {"ru", "る"}, {"re", "れ"}, {"ro", "ろ"},
    {"wa", "わ"}, {"wo", "を"}, {"nn", "ん"}, {"n'", "ん"},
    {"kya", "きゃ"}, {"kyu", "きゅ"}, {"kyo", "きょ"}, {"gya", "ぎゃ"}, {"gyu", "ぎゅ"}, {"gyo", "ぎょ"},
    {"sha", "しゃ"}, {"shu", "しゅ"}, {"sho", "しょ"}, {"sya", "しゃ"}, {"syu", "しゅ"}, {"syo", "しょ"},
    {"ja", "じゃ"}, {"ju", "じゅ"}, {"jo", "じょ"}, {"zya", "じゃ"}, {"zyu", "じゅ"}, {"zyo", "じょ"},
    {"cha", "ちゃ"}, {"chu", "ちゅ"}, {"cho", "ちょ"}, {"tya", "ちゃ"}, {"tyu", "ちゅ"}, {"tyo", "ちょ"},
    {"nya", "にゃ"}, {"nyu", "にゅ"}, {"nyo", "にょ"}, {"hya", "ひゃ"}, {"hyu", "ひゅ"}, {"hyo", "ひょ"},
    {"bya", "びゃ"}, {"byu", "びゅ"}, {"byo", "びょ"}, {"pya", "ぴゃ"}, {"pyu", "ぴゅ"}, {"pyo", "ぴょ"},
    {"mya", "みゃ"}, {"myu", "みゅ"}, {"myo", "みょ"}, {"rya", "りゃ"}, {"ryu", "りゅ"}, {"ryo", "りょ"},
    {"xa", "ぁ"}, {"xi", "ぃ"}, {"xu", "ぅ"}, {"xe", "ぇ"}, {"xo", "ぉ"}, {"xtu", "っ"},
    {"xya", "ゃ"}, {"xyu", "ゅ"}, {"xyo", "ょ"}, {"-", "ー"}, {",", "、"}, {".", "。"},
};

/* reading, word; the words of one reading in the order of their frequency */
static const char *const WORDS[][2] = {
    {"くるま", "車"}, {"くるま", "俥"}, {"でんしゃ", "電車"}, {"えき", "駅"}, {"みち", "道"}, {"ちず", "地図"},
    {"ちゅうしゃじょう", "駐車場"}, {"もくてきち", "目的地"}, {"じゅうしょ", "住所"}, {"ばしょ", "場所"},
    {"いえ", "家"}, {"うち", "家"}, {"うち", "内"}, {"みせ", "店"}, {"ほん", "本"}, {"ひと", "人"},
    {"やま", "山"}, {"かわ", "川"}, {"はし", "橋"}, {"はし", "箸"}, {"かみ", "紙"}, {"かみ", "髪"}, {"かみ", "神"},
    {"わたし", "私"}, {"にほん", "日本"}, {"にほんご", "日本語"}, {"とうきょう", "東京"}, {"きょう", "今日"},
    {"きょう", "京"}, {"あした", "明日"}, {"おんがく", "音楽"}, {"でんわ", "電話"}, {"えいが", "映画"},
    {"りょこう", "旅行"}, {"いく", "行く"}, {"くる", "来る"}, {"みる", "見る"}, {"きく", "聞く"},
    {"の", "の"}, {"は", "は"}, {"は", "歯"}, {"を", "を"}, {"に", "に"}, {"が", "が"}, {"で", "で"}, {"へ", "へ"},
};

#define COUNT(a) ((int) (sizeof(a) / sizeof((a)[0])))

typedef struct {
    int dictionary;   /* the selected dictionary, -1 while none is */
    char *reading;    /* the reading of the last conversion */
    int *clauses;     /* its clauses' byte offsets, and the reading's end after the last */
    int clauseCount;
    int candidates[COUNT(WORDS)];
    int candidateCount;
    int next;
} Engine;

static Engine *engine_of(jlong handle) {
    return (Engine *) (intptr_t) handle;
}

/* The modified UTF-8 of a Java string (all kana are in the BMP, where it is UTF-8); the caller frees it. */
static char *utf_of(JNIEnv *env, jstring text) {
    const char *chars = text ? (*env)->GetStringUTFChars(env, text, NULL) : NULL;
    char *copy = strdup(chars ? chars : "");
    if (chars) {
        (*env)->ReleaseStringUTFChars(env, text, chars);
    }
    return copy;
}

/* The hiragana of romaji; the caller frees it. */
static char *kana_of(const char *romaji) {
    size_t length = strlen(romaji);
    char *lower = malloc(length + 1), *kana = malloc(3 * length + 1), *out = kana;
    for (size_t i = 0; i <= length; i++) {
        lower[i] = romaji[i] >= 'A' && romaji[i] <= 'Z' ? romaji[i] - 'A' + 'a' : romaji[i];
    }
    for (const char *in = lower; *in;) {
        unsigned char c = *in;
        const char *syllable = NULL;
        size_t taken = 1;
        if (c >= 0x80) {
            do {
                *out++ = *in++;
            } while ((*in & 0xC0) == 0x80);
            continue;
        }
        if (c == in[1] && strchr("bcdfghjkmprstwz", c)) {
            syllable = "っ"; /* a doubled consonant */
        } else if (c == 'n' && (in[1] == '\0' || !strchr("aiueoy'n", in[1])
                                || (in[1] == 'n' && in[2] && strchr("aiueoy", in[2])))) {
            /* n before a consonant or at the end; of "nn" before a vowel, the second n starts the next syllable */
            syllable = "ん";
        } else {
            taken = 0;
            for (int i = 0; i < COUNT(KANA); i++) {
                size_t n = strlen(KANA[i][0]);
                if (n > taken && strncmp(in, KANA[i][0], n) == 0) {
                    syllable = KANA[i][1];
                    taken = n;
                }
            }
        }
        if (syllable) {
            out = stpcpy(out, syllable);
            in += taken;
        } else { /* no syllable: the letter stays */
            *out++ = *in++;
        }
    }
    *out = '\0';
    free(lower);
    return kana;
}

/* The number of characters in the first bytes of a UTF-8 string. */
static int chars_in(const char *text, int bytes) {
    int count = 0;
    for (int i = 0; i < bytes; i++) {
        count += (text[i] & 0xC0) != 0x80;
    }
    return count;
}

/* Whether the text starts with a small kana, which belongs to the kana before it. */
static int small_kana_at(const char *text) {
    for (const char *small = "ぁぃぅぇぉゃゅょ"; *small; small += 3) {
        if (strncmp(text, small, 3) == 0) {
            return 1;
        }
    }
    return 0;
}

/* The length of the longest reading in the dictionary that starts the text, 0 if none does. */
static int word_at(const Engine *engine, const char *text) {
    int longest = 0;
    for (int i = 0; engine->dictionary == 0 && i < COUNT(WORDS); i++) {
        int n = (int) strlen(WORDS[i][0]);
        if (n > longest && strncmp(text, WORDS[i][0], n) == 0 && !small_kana_at(text + n)) {
            longest = n;
        }
    }
    return longest;
}

/* Lists the words whose reading is the given one (or, to predict, starts with it). */
static int list_words(Engine *engine, const char *reading, int length, int prefix) {
    engine->candidateCount = 0;
    engine->next = 0;
    for (int i = 0; engine->dictionary == 0 && length > 0 && i < COUNT(WORDS); i++) {
        if (strncmp(WORDS[i][0], reading, length) == 0 && (prefix || WORDS[i][0][length] == '\0')) {
            engine->candidates[engine->candidateCount++] = i;
        }
    }
    return engine->candidateCount;
}

static jobject new_word(JNIEnv *env, const char *class, int id, const char *candidate, const char *stroke) {
    jclass type = (*env)->FindClass(env, class);
    jmethodID init = (*env)->GetMethodID(env, type, "<init>", "(ILjava/lang/String;Ljava/lang/String;IIII)V");
    return (*env)->NewObject(env, type, init, id, (*env)->NewStringUTF(env, candidate),
                             (*env)->NewStringUTF(env, stroke), 0, 0, 0, 0);
}

JNIEXPORT jlong JNICALL
Java_com_bosch_myspin_serverimpl_service_romajikeyboard_NativeOpenWnnEngineJAJP_nativeCreateOpenWnnEngineJAJP(
        JNIEnv *env, jclass type) {
    Engine *engine = calloc(1, sizeof(Engine));
    engine->dictionary = -1;
    return (jlong) (intptr_t) engine;
}

JNIEXPORT void JNICALL
Java_com_bosch_myspin_serverimpl_service_romajikeyboard_NativeOpenWnnEngineJAJP_nativeInit(
        JNIEnv *env, jclass type, jlong handle) {
    Engine *engine = engine_of(handle);
    free(engine->reading);
    free(engine->clauses);
    engine->reading = NULL;
    engine->clauses = NULL;
    engine->clauseCount = 0;
    engine->candidateCount = 0;
}

JNIEXPORT void JNICALL
Java_com_bosch_myspin_serverimpl_service_romajikeyboard_NativeOpenWnnEngineJAJP_nativeFreeOpenWnnEngineJAJP(
        JNIEnv *env, jclass type, jlong handle) {
    Java_com_bosch_myspin_serverimpl_service_romajikeyboard_NativeOpenWnnEngineJAJP_nativeInit(env, type, handle);
    free(engine_of(handle));
}

/* Dictionary 0 is the only one. */
JNIEXPORT jboolean JNICALL
Java_com_bosch_myspin_serverimpl_service_romajikeyboard_NativeOpenWnnEngineJAJP_nativeSetDictionary(
        JNIEnv *env, jclass type, jlong handle, jint id) {
    if (id != 0) {
        return JNI_FALSE;
    }
    engine_of(handle)->dictionary = id;
    return JNI_TRUE;
}

/* 1 when a word starts with the input's reading, 0 when none does. */
JNIEXPORT jint JNICALL
Java_com_bosch_myspin_serverimpl_service_romajikeyboard_NativeOpenWnnEngineJAJP_nativePredict(
        JNIEnv *env, jclass type, jlong handle, jstring inputStr, jstring firstStr, jint index, jint funcType) {
    char *romaji = utf_of(env, inputStr), *reading = kana_of(romaji);
    int found = list_words(engine_of(handle), reading, (int) strlen(reading), 1);
    free(romaji);
    free(reading);
    return found > 0 ? 1 : 0;
}

JNIEXPORT jobject JNICALL
Java_com_bosch_myspin_serverimpl_service_romajikeyboard_NativeOpenWnnEngineJAJP_nativeConvert(
        JNIEnv *env, jclass type, jlong handle, jobjectArray composingText, jobjectArray selText, jint funcType) {
    Engine *engine = engine_of(handle);
    jsize count = composingText ? (*env)->GetArrayLength(env, composingText) : 0;
    jsize delimited = selText ? (*env)->GetArrayLength(env, selText) : 0;
    char *romaji = strdup("");
    for (jsize i = 0; i < count; i++) {
        char *piece = utf_of(env, (jstring) (*env)->GetObjectArrayElement(env, composingText, i));
        romaji = realloc(romaji, strlen(romaji) + strlen(piece) + 1);
        strcat(romaji, piece);
        free(piece);
    }
    Java_com_bosch_myspin_serverimpl_service_romajikeyboard_NativeOpenWnnEngineJAJP_nativeInit(env, type, handle);
    engine->reading = kana_of(romaji);
    free(romaji);
    int end = (int) strlen(engine->reading);
    engine->clauses = malloc((end + 1) * sizeof(int));
    for (int at = 0; at < end; engine->clauseCount++) {
        engine->clauses[engine->clauseCount] = at;
        int length = 0;
        if (engine->clauseCount < delimited) {
            char *piece = utf_of(env, (jstring) (*env)->GetObjectArrayElement(env, selText, engine->clauseCount));
            char *kana = kana_of(piece);
            if (strncmp(engine->reading + at, kana, strlen(kana)) == 0) {
                length = (int) strlen(kana);
            }
            free(piece);
            free(kana);
        }
        if (length == 0) {
            length = word_at(engine, engine->reading + at);
        }
        if (length == 0) {
            /* a stretch without a word goes up to the next place where one starts */
            do {
                do {
                    length++;
                } while ((engine->reading[at + length] & 0xC0) == 0x80);
            } while (at + length < end && !word_at(engine, engine->reading + at + length));
        }
        at += length;
    }
    engine->clauses[engine->clauseCount] = end;

    jclass listType = (*env)->FindClass(env, "java/util/ArrayList");
    jobject list = (*env)->NewObject(env, listType, (*env)->GetMethodID(env, listType, "<init>", "()V"));
    jmethodID add = (*env)->GetMethodID(env, listType, "add", "(Ljava/lang/Object;)Z");
    jclass segmentType = (*env)->FindClass(env,
            "com/bosch/myspin/serversdk/uielements/romajikeyboard/StrSegmentClause");
    jmethodID segment = (*env)->GetMethodID(env, segmentType, "<init>",
            "(Lcom/bosch/myspin/serversdk/uielements/romajikeyboard/WnnClause;II)V");
    for (int i = 0; i < engine->clauseCount; i++) {
        int from = engine->clauses[i], length = engine->clauses[i + 1] - from;
        char *stroke = strndup(engine->reading + from, length);
        int words = list_words(engine, stroke, length, 0);
        jobject clause = new_word(env, "com/bosch/myspin/serversdk/uielements/romajikeyboard/WnnClause",
                                  words ? engine->candidates[0] : -1, words ? WORDS[engine->candidates[0]][1] : stroke,
                                  stroke);
        int first = chars_in(engine->reading, from);
        (*env)->CallBooleanMethod(env, list, add, (*env)->NewObject(env, segmentType, segment, clause, first,
                                  first + chars_in(stroke, length) - 1));
        free(stroke);
    }
    engine->candidateCount = 0;
    return list;
}

/* Lists the words of the clause's reading; the number of them. */
JNIEXPORT jint JNICALL
Java_com_bosch_myspin_serverimpl_service_romajikeyboard_NativeOpenWnnEngineJAJP_nativeMakeCandidateListOf(
        JNIEnv *env, jclass type, jlong handle, jint clausePosition) {
    Engine *engine = engine_of(handle);
    if (clausePosition < 0 || clausePosition >= engine->clauseCount) {
        return list_words(engine, "", 0, 0);
    }
    int from = engine->clauses[clausePosition];
    return list_words(engine, engine->reading + from, engine->clauses[clausePosition + 1] - from, 0);
}

/* The next word of the list, null after the last. */
JNIEXPORT jobject JNICALL
Java_com_bosch_myspin_serverimpl_service_romajikeyboard_NativeOpenWnnEngineJAJP_nativeGetNextCandidate(
        JNIEnv *env, jclass type, jlong handle) {
    Engine *engine = engine_of(handle);
    if (engine->next >= engine->candidateCount) {
        return NULL;
    }
    int i = engine->candidates[engine->next++];
    return new_word(env, "com/bosch/myspin/serversdk/uielements/romajikeyboard/WnnWord", i, WORDS[i][1], WORDS[i][0]);
}
