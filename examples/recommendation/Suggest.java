/*
 * Trains a recommendation engine on the steps of three keyword files, all in group Shop, then
 * prints JSON suggestions for a new file whose only earlier step is Login.
 */
import com.borland.silk.keyworddriven.recommendation.KeywordRecommendationEngine;

/** Feeds the steps of three keyword files and asks which keyword should follow "Login". */
public class Suggest {
	public static void main(String[] args) {
		KeywordRecommendationEngine engine = new KeywordRecommendationEngine("Basic");
		String[][] files = {
			{"login.kdt", "Start App", "Login", "Open Orders", "Logout"},
			{"orders.kdt", "Start App", "Login", "Open Orders", "Check Total"},
			{"search.kdt", "Start App", "Search", "Logout"}};
		for (String[] file : files)
			for (int line = 1; line < file.length; line++)
				engine.addKeywordRecommendationItem(file[0], file[line], "Shop", line - 1);
		String stepsBefore = "[{\"keywordName\":\"Login\",\"keywordGroup\":\"Shop\"}]";
		System.out.println(engine.getSimilarKeywordsJsonModel("new.kdt", "{}", stepsBefore, "[]"));
	}
}
