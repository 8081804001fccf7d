/*
 * Wraps an Android spell-checker session so native code can ask whether a text is a dictionary
 * word, with answers delivered later through the native cppSpellCheckerResult callback.
 * initSession or doAutoStart must run first: they create the collections, load four test words and
 * open a session. checkCurrentWordsSpelling gives each request a cookie id mapped to its text,
 * queues the text in m_poolAsked and invokes the session method by reflection. The listener
 * callbacks pop that queue, map the cookie back to the text, cache 1 (in dictionary) or 0 in
 * m_resultMap and pass it to doResult. Until the test words have been scored, doResult grades the
 * service, and only a perfect score marks it available.
 */
package org.cocos2dx.tools;

import android.content.Context;
import android.view.textservice.SentenceSuggestionsInfo;
import android.view.textservice.SpellCheckerSession;
import android.view.textservice.SuggestionsInfo;
import android.view.textservice.TextInfo;
import android.view.textservice.TextServicesManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Locale;

import org.cocos2dx.cpp.LLAppActivity;

public class LLSpellChecker implements SpellCheckerSession.SpellCheckerSessionListener
{
    private static final String TAG = "cocos2dj::SpellChecker";
    private static final boolean debugClass = false;

    private LLAppActivity m_context = null;
    private SpellCheckerSession m_spellCheckSession;

    /**
     * Test words sent at start-up, alternating a correct and a misspelled word; doResult relies on
     * that order.
     */
    ArrayList<String> m_configurationWords;
    /**
     * Queue of texts actually sent to the session; each callback removes index 0, so answers are
     * matched to requests in the order they were sent.
     */
    ArrayList<String> m_poolAsked;
    /**
     * Maps each request's cookie id to its text so a callback can recover which text was checked.
     */
    private Hashtable<Integer, String> m_cookieMap;
    private Integer m_cookie_counter = 0;

    /**
     * Cache of finished answers, text to 1 (in dictionary) or 0, so a repeated text is answered
     * without a new request.
     */
    private Hashtable<String, Integer> m_resultMap;

    /**
     * Start-up test state: index of the test word being graded, number of answers that matched
     * expectation, and how many correct test words came back with empty results.
     */
    private Integer m_initTestCount = 0;
    private Integer m_initTestScore = 0;
    private Integer m_initTestMutedCount = 0;

    private String m_isoLang = "en";
    private String m_goodExample = "welcome";
    private String m_wrongExample = "welcom";
    
    private boolean m_isInitDone = false;
    private boolean m_isReallyAvailable = false;
    /**
     * When set, an empty answer from the service is reported as a correct word.
     */
    private boolean m_isModeMute = false;

    public static native void cppSpellCheckerResult(String word, int result);
    public static native void cppSpellCheckerStatus(int result);

    /*
     *  The session methods are looked up by reflection so that a missing method
     *  does not throw.
     */
    private static Method getSentenceSuggestions;
    private static Method getSuggestions;
    static {
        // If the method does not exist on this platform the field stays null and the matching
        // wrapper method below returns false instead of throwing.
        try {
            getSentenceSuggestions = SpellCheckerSession.class.getMethod(
                    "getSentenceSuggestions", new Class[] { TextInfo[].class,
                            int.class });
        } catch (NoSuchMethodException e) {
            // Ignore
        }
        try {
            getSuggestions = SpellCheckerSession.class.getMethod(
                    "getSuggestions", new Class[] { TextInfo.class, int.class });
        } catch (NoSuchMethodException e) {
            // Ignore
        }
    }

    /**
     * First attempt: asks for a session in the m_isoLang locale without deferring to the user's
     * spell-checker language setting; any exception leaves the result null.
     */
    private SpellCheckerSession getSessionCaseOne()
    {
        SpellCheckerSession session = null;
        try {
            Locale LL_locale = Locale.forLanguageTag(m_isoLang);
            // This changes the default locale of the whole process, not only of this session.
            Locale.setDefault(LL_locale);

            final TextServicesManager tsm = (TextServicesManager) m_context.getSystemService(Context.TEXT_SERVICES_MANAGER_SERVICE);

            if (tsm != null)
            {
                session = tsm.newSpellCheckerSession(null, LL_locale, this, false /* no reference */);
            }
        }
        catch (Exception ex)
        {
            // Ignore
        }
        return session;
    }

    /**
     * Fallback: no locale is given and the session follows the system spell-checker language
     * settings; returns null on any exception.
     */
    private SpellCheckerSession getSessionCaseTwo()
    {
        SpellCheckerSession session = null;
        try
        {
            final TextServicesManager tsm = (TextServicesManager) m_context.getSystemService(Context.TEXT_SERVICES_MANAGER_SERVICE);
            if (tsm != null)
            {
                session = tsm.newSpellCheckerSession(null, null, this, true /* With reference */);
            }
        }
        catch (Exception ex)
        {
            // Ignore
        }

        return session;
    }

    /**
     * Always reports true, which selects the sentence API in checkCurrentWordsSpelling.
     */
    private static boolean isSentenceSpellCheckSupported()
    {
        return true;
    }

    //------------------------------------------------------------------------------------
    public LLSpellChecker()
    {
        // Collections are not created here; initSession must be called before any check.
        m_cookie_counter = 0;
        m_initTestCount = 0;
        m_initTestScore = 0;
        m_initTestMutedCount = 0;
        m_isoLang = "en";
        m_goodExample = "welcome";
        m_wrongExample = "welcom";
        m_isInitDone = false;
        m_isReallyAvailable = false;
        m_isModeMute = false;
    }

    //------------------------------------------------------------------------------------
    private void resetAll()
    {
        // Clears scores, caches and pending requests, then reloads the test words for m_isoLang;
        // only "fr" has its own list, every other language uses the English words.
        m_isInitDone = false;

        m_initTestCount = 0;
        m_initTestScore = 0;
        m_initTestMutedCount = 0;
        m_isReallyAvailable = false;

        m_cookie_counter = 0;
        m_configurationWords.clear();
        m_poolAsked.clear();
        m_cookieMap.clear();
        m_resultMap.clear();

        // Test words alternate: a correct word, then a misspelled one
        if (m_isoLang.equals("fr"))
        {
            m_configurationWords.add("bonjour");
            m_configurationWords.add("bonjou");

            m_configurationWords.add("salut");
            m_configurationWords.add("sallut");
        }
        else
        {
            m_configurationWords.add("welcome");
            m_configurationWords.add("welcom");

            m_configurationWords.add("cat"); // support three letters word
            m_configurationWords.add("cetp");
        }
    }

    //------------------------------------------------------------------------------------
    private void tryToInitASession()
    {
        // First try
        if (m_spellCheckSession == null)
        {
            m_spellCheckSession = getSessionCaseOne();
        }

        // second try
        if (m_spellCheckSession == null)
        {
            // Reached only if the locale-specific session could not be opened; an open session is
            // never replaced.
            m_spellCheckSession = getSessionCaseTwo();
        }
    }

    //------------------------------------------------------------------------------------
    public void checkCurrentWordsSpelling(String longtext)
    {
        // Once start-up has ended without the service being marked available (failed test, no
        // session, or a failed request), every request is dropped and no answer is sent.
        if (m_isInitDone && !m_isReallyAvailable) return;

        if ( m_spellCheckSession == null )
        {
            // Retries opening a session in case the attempt in initSession failed.
            tryToInitASession();
        }

        // A cached answer is replayed at once through doResult, without a new request.
        if (m_resultMap.containsKey(longtext))
        {
            doResult(longtext, m_resultMap.get(longtext));
            return;
        }

        // flush cookie map
        if (m_cookieMap.size() > 20)
        {
            // When more than 20 requests are mapped, removes one entry whose text already has a
            // cached answer from both maps; the order is that of the Hashtable key array, not of
            // insertion, and at most one entry goes per call.
            Object[] keys = m_cookieMap.keySet().toArray();
            for (int idx = 0; idx < keys.length; idx++)
            {
                Integer key = (Integer) keys[idx];
                String keyText = m_cookieMap.get(key);
                if (keyText != null && m_resultMap.containsKey(keyText))
                {
                    m_resultMap.remove(keyText);
                    m_cookieMap.remove(key);
                    break;
                }
            }
        }

        if ( m_spellCheckSession != null )
        {
            // At this point spellChecker is good to go!
            m_cookie_counter++;
            // Cookie ids start at 1 and also serve as the TextInfo sequence number; the callback
            // uses this id to find the text.
            m_cookieMap.put(m_cookie_counter, longtext);

            boolean test = false;
            if (isSentenceSpellCheckSupported())
                test = getSentenceSuggestions(longtext, 2, m_cookie_counter);
            else
                test = getSuggestions(longtext, 2, m_cookie_counter);

            if (!test)
            {
                // If the reflective call fails before start-up has completed, start-up ends with
                // the service unavailable and the guard at the top rejects later requests.
                m_isInitDone = true;
            }
            else
            {
                // Only a text that was sent is queued, and the callbacks pop this queue from the
                // front.
                m_poolAsked.add(longtext);
            }
        }
    }

    //------------------------------------------------------------------------------------
    public void doAutoStart(LLAppActivity context, String isoLang)
    {
        // Status 0 is reported first; status 1 follows from doResult only if all test words pass.
        cppSpellCheckerStatus(0);
        initSession(context, isoLang);
        if ( m_spellCheckSession == null )
        {
            // No session: start-up ends at once, isAvailable stays false and status 1 is never
            // sent.
            m_isInitDone = true;
        }
        else
        {
            // Answers to these test words come back through the callbacks and are graded in
            // doResult in the order sent.
            for (String configurationWord : m_configurationWords) {
                checkCurrentWordsSpelling(configurationWord);
            }
        }
    }

    //------------------------------------------------------------------------------------
    public void doResult(String sessionLongText, int sessionResult)
    {
        // During start-up each answer grades the next test word: indices 0 and 2 (correct words)
        // expect 1, indices 1 and 3 (misspellings) expect 0. With the English list, answers
        // 1,0,1,0 for welcome, welcom, cat, cetp reach a score of 4 at index 3, equal to the list
        // size, so the service is marked available and status 1 is sent; any mismatch leaves it
        // unavailable, though start-up still ends.
        int nbOfLongText = 0;
        if (!m_isInitDone)
        {
            // Even test indices are correct words, odd ones misspelled
            if (m_initTestCount == 0 || m_initTestCount == 2)
            {
                if (sessionResult == 1)
                {
                    m_initTestScore++;
                }
            }
            else
            {
                if (sessionResult == 0)
                {
                    m_initTestScore++;
                }
            }

            nbOfLongText = m_configurationWords.size();
            if (m_initTestCount == nbOfLongText-1)
            {
                if (m_initTestScore == nbOfLongText)
                {
                    m_isReallyAvailable = true;
                    // Both correct test words came back with empty results, so later empty answers
                    // are treated as correct words.
                    if (m_initTestMutedCount == 2)
                    {
                        m_isModeMute = true;
                    }

                    cppSpellCheckerStatus(1);
                }

                m_isInitDone = true;
            }
            else
            {
                m_initTestCount++;
            }
        }

        // Because m_isInitDone is set just above, the answer for the last test word is forwarded
        // to native code, as is every answer after start-up.
        if (m_isInitDone)
        {
            cppSpellCheckerResult(sessionLongText, sessionResult);
        }
    }

    //------------------------------------------------------------------------------------
    public boolean getSentenceSuggestions(String longtext, int dico, int cookie)
    {
        // Returns true only if the reflective call ran without an access or invocation error; the
        // answer itself arrives later in onGetSentenceSuggestions.
        boolean ret = false;
        if (getSentenceSuggestions != null) {
            try {
                // The same cookie value is used as the TextInfo cookie and as its sequence number.
                TextInfo[] textInfos = new TextInfo[]{
                        new TextInfo(longtext, cookie, cookie)};
                getSentenceSuggestions.invoke(m_spellCheckSession, textInfos, dico);
                ret = true;
            } catch (IllegalAccessException e) {
                // Ignore
            } catch (InvocationTargetException e) {
                // Ignore
            }
        }
        return ret;
    }

    //------------------------------------------------------------------------------------
    public boolean getSuggestions(String longtext, int dico, int cookie)
    {
        // Same contract as getSentenceSuggestions for the single-word API; any exception gives
        // false.
        boolean ret = false;
        if (getSuggestions != null && m_spellCheckSession != null) {
            try {
                TextInfo ti = new TextInfo(longtext, cookie, cookie);
                getSuggestions.invoke(m_spellCheckSession, ti, dico);
                ret = true;
            } catch (Exception e) {
                // Ignore
            }
        }
        return ret;
    }
    //------------------------------------------------------------------------------------
    public void initSession(LLAppActivity context, String isoLang)
    {
        // Fresh collections replace any previous ones, so pending requests and cached answers are
        // discarded, while an already open session is kept by tryToInitASession.
        m_isoLang = isoLang;
        m_context = context;
        m_configurationWords = new ArrayList<String>();
        m_poolAsked = new ArrayList<String>();
        m_cookieMap = new Hashtable<Integer, String>();
        m_resultMap = new Hashtable<String, Integer>();

        resetAll();
        tryToInitASession();
    }

    //------------------------------------------------------------------------------------
    public boolean isAvailable()
    {
        // True only after every test word was graded as expected.
        return m_isReallyAvailable;
    }

    //------------------------------------------------------------------------------------
    @Override
    public void onGetSentenceSuggestions(SentenceSuggestionsInfo[] results) {
        boolean isInDictionary = false;

        // An answer with no pending request is ignored.
        if (!isSentenceSpellCheckSupported() || (m_poolAsked.size() == 0) )
        {
            // We can stop here
        }
        else
        {
            // The oldest pending text is removed; it is used only for empty answers, while
            // non-empty answers are matched to their text by cookie.
            String currentLongText = m_poolAsked.get(0);
            m_poolAsked.remove(0);

            if (results.length==0)
            {
                boolean muteMode = m_isModeMute;
                if (!m_isInitDone)
                {
                    // An empty answer for a correct test word counts toward mute detection and is
                    // scored as correct.
                    if ((m_initTestCount == 0) || (m_initTestCount == 2))
                    {
                        m_initTestMutedCount++;
                        muteMode = true;
                    }
                }

                if (muteMode)
                {
                    // Cached as a correct word, so a repeat of this text is answered from the
                    // cache.
                    m_resultMap.put(currentLongText, 1);
                    doResult(currentLongText, 1);
                    return;
                }
            }

            // Only the first suggestion of the first sentence is read; if its cookie is unknown,
            // or the answer was empty and not muted, theText stays empty and no result is
            // reported.
            String theText = "";
            for (int indice = 0; indice < results.length; indice++)
            {
                // Optimization ... just take the first one;
                if (indice > 0) continue;

                SentenceSuggestionsInfo sitem = results[indice];
                if (sitem == null) continue;
                for (int jiindice = 0; jiindice < sitem.getSuggestionsCount(); jiindice++) {
                    // Optimization ... just take the first one;
                    if (jiindice > 0) continue;
                    SuggestionsInfo suggestionsInfo = sitem
                            .getSuggestionsInfoAt(jiindice);

                    Integer theCookieId = suggestionsInfo.getCookie();
                    if (m_cookieMap.containsKey(theCookieId))
                    {
                        theText = m_cookieMap.get(theCookieId);

                        // Counts as in the dictionary only when the attributes equal exactly that
                        // flag; any other combination of flags is reported as 0.
                        if (SuggestionsInfo.RESULT_ATTR_IN_THE_DICTIONARY == suggestionsInfo.getSuggestionsAttributes())
                        {
                            isInDictionary = true;
                        }
                    }
                }
            }

            if ((theText != null) && !theText.equals(""))
            {
                int ISvaluable = 0;
                if (isInDictionary) ISvaluable = 1;
                m_resultMap.put(theText, ISvaluable);
                doResult(theText, ISvaluable);
            }
        }
    }


    //------------------------------------------------------------------------------------
    @Override
    public void onGetSuggestions(SuggestionsInfo[] results)
    {
        if (m_poolAsked.size() != 0)
        {
            // Removes the oldest pending text, then reads only the first result and finds its text
            // by cookie; unlike the sentence callback, an empty answer is never scored as correct.
            m_poolAsked.remove(0);

            boolean isInDictionary = false;
            String theText = "";
            for (int indice = 0; indice < results.length; indice++)
            {
                // Optimization ... just take the first one;
                if (indice > 0) continue;

                SuggestionsInfo result = results[indice];
                Integer theCookieId = result.getCookie();

                if (m_cookieMap.containsKey(theCookieId))
                {
                    theText = m_cookieMap.get(theCookieId);

                    if (SuggestionsInfo.RESULT_ATTR_IN_THE_DICTIONARY == results[indice].getSuggestionsAttributes())
                    {
                        isInDictionary = true;
                    }
                }
            }

            if ((theText != null) && !theText.equals(""))
            {
                int ISvaluable = 0;
                if (isInDictionary) ISvaluable = 1;
                m_resultMap.put(theText, ISvaluable);

                doResult(theText, ISvaluable);
            }
        }
    }
}
