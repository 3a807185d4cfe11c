/*
 * Feeds the engine keyword lines from three files, each with its line index. It then checks the
 * scores it returns for a new file given the steps before and after the cursor. The `ranking`
 * helper turns the returned JSON array into a keyword-to-score map, and the expected map is built
 * by `scores`. Map equality ignores ranking order. The parsed decimals must also equal the
 * literals exactly, so the engine has to emit scores rounded to two places.
 */
package com.borland.silk.keyworddriven.recommendation;

import static org.junit.Assert.assertEquals;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;

public class KeywordRecommendationEngineTest {

	private static final String LOGIN_THEN_ORDERS = "[{\"keywordName\":\"Login\",\"keywordGroup\":\"Shop\"},"
			+ "{\"keywordName\":\"Open Orders\",\"keywordGroup\":\"Shop\"}]";

	private KeywordRecommendationEngine engine;

	@Before
	public void feedFiles() {
		// A fresh engine per test, so each ranking sees exactly the nine items fed below.
		engine = new KeywordRecommendationEngine("Basic");
		// a.kdt: X, Login, Open Orders, Y (fed out of line order)
		engine.addKeywordRecommendationItem("a.kdt", "Y", "Shop", 3);
		engine.addKeywordRecommendationItem("a.kdt", "X", "Shop", 0);
		engine.addKeywordRecommendationItem("a.kdt", "Login", "Shop", 1);
		engine.addKeywordRecommendationItem("a.kdt", "Open Orders", "Shop", 2);
		// b.kdt: P, Open Orders, Login, Q
		engine.addKeywordRecommendationItem("b.kdt", "P", "Shop", 0);
		engine.addKeywordRecommendationItem("b.kdt", "Open Orders", "Shop", 1);
		engine.addKeywordRecommendationItem("b.kdt", "Login", "Shop", 2);
		engine.addKeywordRecommendationItem("b.kdt", "Q", "Shop", 3);
		// c.kdt: X, Search; it lacks Login and Open Orders
		engine.addKeywordRecommendationItem("c.kdt", "X", "Shop", 0);
		engine.addKeywordRecommendationItem("c.kdt", "Search", "Shop", 1);
	}

	@Test(timeout = 10000)
	public void stepsBeforeBoostWhatFollowsTheirRun() throws Exception {
		// X 2, Login 23, Open Orders 4, Y 60, P 2, Q 11 of 102
		assertEquals(scores("Y", 0.59, "Login", 0.23, "Q", 0.11, "Open Orders", 0.04, "X", 0.02, "P", 0.02),
				ranking("new.kdt", LOGIN_THEN_ORDERS, "[]"));
	}

	@Test(timeout = 10000)
	public void stepsAfterBoostWhatPrecedesTheirRun() throws Exception {
		// the mirror of the case above: X precedes "Login, Open Orders" in a.kdt
		assertEquals(scores("X", 0.59, "Open Orders", 0.23, "P", 0.11, "Login", 0.04, "Y", 0.02, "Q", 0.02),
				ranking("new.kdt", "[]", LOGIN_THEN_ORDERS));
	}

	@Test(timeout = 10000)
	public void withoutStepsTheFirstLinesCount() throws Exception {
		// X opens a.kdt and c.kdt and P opens b.kdt: 2 of 3 gives 0.67, 1 of 3 gives 0.33.
		assertEquals(scores("X", 0.67, "P", 0.33), ranking("new.kdt", "[]", "[]"));
	}

	@Test(timeout = 10000)
	public void theCurrentFileIsLeftOut() throws Exception {
		// only b.kdt remains: P 2, Open Orders 2, Login 21, Q 11 of 36
		assertEquals(scores("Login", 0.58, "Q", 0.31, "P", 0.06, "Open Orders", 0.06),
				ranking("a.kdt", LOGIN_THEN_ORDERS, "[]"));
	}

	private Map<String, Object> ranking(String currentFile, String stepsBefore, String stepsAfter) throws Exception {
		String json = engine.getSimilarKeywordsJsonModel(currentFile, "{}", stepsBefore, stepsAfter);
		Map<String, Object> ranking = new HashMap<String, Object>();
		// Each array element is an object with a keyword name and its score; a repeated name would
		// overwrite the earlier score.
		for (Map<?, ?> step : new ObjectMapper().readValue(json, Map[].class)) {
			ranking.put((String) step.get("keywordName"), step.get("recommendation"));
		}
		return ranking;
	}

	/**
	 * Takes names and scores in alternating order; an odd count throws
	 * `ArrayIndexOutOfBoundsException` on the last name.
	 */
	private static Map<String, Object> scores(Object... nameAndScore) {
		Map<String, Object> scores = new HashMap<String, Object>();
		for (int i = 0; i < nameAndScore.length; i += 2) {
			scores.put((String) nameAndScore[i], nameAndScore[i + 1]);
		}
		return scores;
	}
}
