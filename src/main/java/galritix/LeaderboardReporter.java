/*
 * Singleton that sends a leaderboard score as a tracking report. It wraps the score type's name,
 * the leaderboard key, the score and the current time in milliseconds into a ScoreReport, then
 * passes that report's data to TopServiceAccessor.reportTrack.
 */
package galritix;

import com.de.aligame.core.api.McConstants$LeaderboardScoreType;
import com.de.aligame.core.tv.bz.report.ReportConstant$ReportType;
import com.de.aligame.core.tv.top.TopServiceAccessor;

public class LeaderboardReporter
{
  private static LeaderboardReporter instance = null;
  
  private LeaderboardReporter() {}
  
  public static LeaderboardReporter getInstance()
  {
    if (instance == null) {
      synchronized (LeaderboardReporter.class)
      {
        if (instance == null) {
          instance = new LeaderboardReporter();
        }
      }
    }
    return instance;
  }
  
  public void reportScore(McConstants$LeaderboardScoreType score_type, String leaderboardKey, double score)
  {
    ScoreReport score_report = new ScoreReport(score_type.getName(), leaderboardKey, Double.valueOf(score),System.currentTimeMillis());
    
    // No callback is given, so reportScore gives its caller no result.
    TopServiceAccessor.getInstance().reportTrack(ReportConstant$ReportType.BIZ_TYPE_OSTV, score_report.toReportData(), null);
  }
}
