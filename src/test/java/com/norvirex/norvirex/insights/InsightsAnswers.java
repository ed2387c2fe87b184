/*
 * Holds the canned JSON bodies and request paths that the insights tests register on the local
 * backend, and one method that registers all five. The bodies are Java text blocks. A backslash at
 * a line end joins the next line with no line break, so each body is one long JSON line, followed
 * by the single line break before the closing delimiter. Figures agree across charts and bodies,
 * so screens can be checked against each other. For example, runs in the batting position chart
 * add up to the Runs statistic.
 */
package com.norvirex.norvirex.insights;

import com.norvirex.norvirex.AppHost;

/** The backend's answers for player 12's insights (and the comparison with player 15) that the insights tests use. */
public final class InsightsAnswers {
    /**
     * Every per-player path here ends in the same id, 12, and so does the player_id inside PLAYER.
     * A screen has to be opened for that id to reach these answers.
     */
    public static final String PLAYER_PATH = "insights/get-player-profile-insights/12";
    /**
     * Path for the BATTING body below, under the same insights/ prefix and player id as the
     * profile path.
     */
    public static final String BATTING_PATH = "insights/get-player-batting-insights/12";
    /**
     * Path for the BOWLING body below. Its last_matches rows are the same five as in the batting
     * body.
     */
    public static final String BOWLING_PATH = "insights/get-player-bowling-insights/12";
    /**
     * Ends in two ids, 12 then 15, the pair the comparison request is made for. Only a bowling
     * comparison path is provided.
     */
    public static final String COMPARE_PATH = "insights/player/compare/get-player-compare-bowling-insights/12/15";
    /**
     * Filter data sits under player/ rather than insights/, still for id 12.
     */
    public static final String FILTER_DATA_PATH = "player/get-player-filter-data/12";
    /**
     * Minimal profile body: only an id and a name under data.
     */
    public static final String PLAYER = """
            {"data":{"player_id":12,"name":"Asha Rao"}}
            """;
    /**
     * Batting body. statistics is a flat title/value list in which every value is a string, 92*
     * included. graph_config gives each chart a name, share text and help text, plus axis labels
     * where the chart has axes; batting_position has three y-axis labels. Each of the five
     * last_matches rows has strike_rate equal to runs over balls times 100, rounded to one place:
     * 45 off 32 gives 140.6, and 88 off 140 gives 62.9. Their runs add up to 45+12+88+33+27 = 205,
     * the value in the current_form statement.
     */
    public static final String BATTING = """
            {"data":{"statistics":[{"title":"Matches","value":"24"},{"title":"Runs","value":"812"},\
            {"title":"Average","value":"38.7"},{"title":"Strike rate","value":"124.5"},{"title":"50s",\
            "value":"6"},{"title":"Highest","value":"92*"}],"graph_config":{"stats":{"name":"Statistics",\
            "share_text":"Asha's statistics","help_text":"How statistics is worked out."},\
            "current_form":{"name":"Current form","share_text":"Asha's current form",\
            "help_text":"How current form is worked out."},"playing_style":{"name":"Playing style",\
            "share_text":"Asha's playing style","help_text":"How playing style is worked out.",\
            "x_axis_text":"Balls","y_axis_text":"Runs"},"out_type":{"name":"Out type",\
            "share_text":"Asha's out type","help_text":"How out type is worked out."},\
            "out_between_runs":{"name":"Out between runs","share_text":"Asha's out between runs",\
            "help_text":"How out between runs is worked out."},"out_between_balls":{"name":"Out between balls",\
            "share_text":"Asha's out between balls","help_text":"How out between balls is worked out."},\
            "batting_position":{"name":"Batting position","share_text":"Asha's batting position",\
            "help_text":"How batting position is worked out.","x_axis_text":"Position",\
            "y_axis_text_one":"Strike rate","y_axis_text_two":"Runs","y_axis_text_three":"Innings"},\
            "types_of_runs":{"name":"Types of runs","share_text":"Asha's types of runs",\
            "help_text":"How types of runs is worked out.","x_axis_text":"Shots","y_axis_text":"% of runs"},\
            "wagon_wheel":{"name":"Wagon wheel","share_text":"Asha's wagon wheel",\
            "help_text":"How wagon wheel is worked out."}},"last_matches":[{"match_id":300,\
            "match_date_time":"2024-03-10","team_a_name":"Pune Lions","team_b_name":"Mumbai Stars","overs":"20",\
            "runs":45,"balls":32,"strike_rate":"140.6","is_out":1,"wickets":2,"economy":"6.5"},{"match_id":301,\
            "match_date_time":"2024-03-11","team_a_name":"Pune Lions","team_b_name":"Delhi Hawks","overs":"20",\
            "runs":12,"balls":15,"strike_rate":"80.0","is_out":1,"wickets":0,"economy":"8.0"},{"match_id":302,\
            "match_date_time":"2024-03-12","team_a_name":"Pune Lions","team_b_name":"Goa Kings","overs":"-1",\
            "runs":88,"balls":140,"strike_rate":"62.9","is_out":0,"wickets":3,"economy":"3.2"},{"match_id":303,\
            "match_date_time":"2024-03-13","team_a_name":"Pune Lions","team_b_name":"Surat Titans","overs":"20",\
            "runs":33,"balls":20,"strike_rate":"165.0","is_out":1,"wickets":1,"economy":"7.1"},{"match_id":304,\
            "match_date_time":"2024-03-14","team_a_name":"Pune Lions","team_b_name":"Nagpur Bulls","overs":"10",\
            "runs":27,"balls":18,"strike_rate":"150.0","is_out":0,"wickets":2,"economy":"9.0"}],\
            "statements":{"current_form":[{"title":"Runs in the last 5 innings","value":"205"}],\
            "playing_style":[{"title":"Balls to reach 50","value":"38"}],\
            "out_type":[{"title":"Most common dismissal","value":"Caught"}],\
            "out_between_runs":[{"title":"Outs before 10 runs","value":"4"}],\
            "out_between_balls":[{"title":"Outs within 10 balls","value":"3"}],\
            "batting_position":[{"title":"Best position","value":"3"}],\
            "types_of_runs":[{"title":"Boundary share","value":"48%"}],\
            "wagon_wheel_data":[{"title":"Favourite area","value":"Cover"}]},\
            "playing_style_graph_data":{"all":[{"ball":1,"cruns":0},{"ball":5,"cruns":4},{"ball":10,"cruns":9},\
            {"ball":20,"cruns":22},{"ball":30,"cruns":35},{"ball":38,"cruns":50}],"1":[{"ball":1,"cruns":1},\
            {"ball":10,"cruns":12},{"ball":20,"cruns":25}],"2":[],"3":[],"4":[]},\
            "out_type_graph_data":[{"inning":1,"dismiss_id":1,"dismiss_type":"Bowled","total_count":3,\
            "bowling_type_id":1,"bowling_type_name":"Pace"},{"inning":2,"dismiss_id":1,"dismiss_type":"Bowled",\
            "total_count":1,"bowling_type_id":2,"bowling_type_name":"Spin"},{"inning":1,"dismiss_id":2,\
            "dismiss_type":"Caught","total_count":6,"bowling_type_id":2,"bowling_type_name":"Spin"},{"inning":1,\
            "dismiss_id":3,"dismiss_type":"LBW","total_count":2,"bowling_type_id":1,\
            "bowling_type_name":"Pace"}],"out_between_runs_graph_data":[{"runs":0,"balls":2,"out_count":2,\
            "inning":2,"bowling_type_id":1},{"runs":3,"balls":5,"out_count":1,"inning":1,"bowling_type_id":1},\
            {"runs":8,"balls":10,"out_count":2,"inning":2,"bowling_type_id":1},{"runs":14,"balls":12,\
            "out_count":1,"inning":2,"bowling_type_id":1},{"runs":27,"balls":30,"out_count":2,"inning":1,\
            "bowling_type_id":2},{"runs":45,"balls":38,"out_count":1,"inning":1,"bowling_type_id":2}],\
            "out_between_balls_graph_data":[{"runs":2,"balls":4,"out_count":2,"inning":1,"bowling_type_id":1},\
            {"runs":9,"balls":12,"out_count":3,"inning":1,"bowling_type_id":1},{"runs":30,"balls":26,\
            "out_count":2,"inning":1,"bowling_type_id":1},{"runs":44,"balls":40,"out_count":1,"inning":1,\
            "bowling_type_id":1}],"playing_position_graph_data":{"all":[{"position":1,"runs":210,"avg":"30.0",\
            "total_match":8,"sr":118.5},{"position":3,"runs":452,"avg":"45.2","total_match":12,"sr":131.0},\
            {"position":4,"runs":150,"avg":"37.5","total_match":4,"sr":120.0}],"1":[{"position":3,"runs":250,\
            "avg":"50.0","total_match":6,"sr":135.0}],"2":[],"3":[],"4":[]},\
            "types_of_runs_graph_data":[{"bowling_type_id":"1","bowling_type_name":"Pace","bowling_type":"P",\
            "dot_balls":60,"total1s":80,"total2s":20,"total3s":2,"total4s":40,"total6s":10,"total_runs":386,\
            "total_balls":212},{"bowling_type_id":"2","bowling_type_name":"Spin","bowling_type":"S",\
            "dot_balls":50,"total1s":90,"total2s":25,"total3s":1,"total4s":30,"total6s":14,"total_runs":377,\
            "total_balls":210}],"wagon_wheel_data":[{"wagonDegrees":"30","wagonPercentage":"90","run":4,\
            "isBoundary":1,"extraRun":0,"isOut":0,"inning":1,"bowlingTypeId":1},{"wagonDegrees":"100",\
            "wagonPercentage":"60","run":1,"isBoundary":0,"extraRun":0,"isOut":0,"inning":1,"bowlingTypeId":1},\
            {"wagonDegrees":"200","wagonPercentage":"95","run":6,"isBoundary":1,"extraRun":0,"isOut":0,\
            "inning":1,"bowlingTypeId":1},{"wagonDegrees":"260","wagonPercentage":"40","run":2,"isBoundary":0,\
            "extraRun":0,"isOut":0,"inning":1,"bowlingTypeId":1},{"wagonDegrees":"320","wagonPercentage":"80",\
            "run":4,"isBoundary":1,"extraRun":0,"isOut":0,"inning":1,"bowlingTypeId":1},{"wagonDegrees":"160",\
            "wagonPercentage":"20","run":0,"isBoundary":0,"extraRun":0,"isOut":0,"inning":1,\
            "bowlingTypeId":1}]}}
            """;
    /**
     * Bowling body. Its five last_matches rows have wickets adding up to 2+0+3+1+2 = 8, the value
     * in the current_form statement. The 31 wickets in statistics split as 9+15+7 in
     * types_of_wicket_graph_data all, and as 8+6+9+8 in position_wise_wickets. In the latter,
     * out_count_per is the share of 31 to one place: 8/31 gives 25.8 and 9/31 gives 29.0. The
     * Matches value of 22 equals the innings counted in wickets_in_innings all, 5+7+5+3+2.
     */
    public static final String BOWLING = """
            {"data":{"statistics":[{"title":"Matches","value":"22"},{"title":"Wickets","value":"31"},\
            {"title":"Economy","value":"6.8"},{"title":"Best","value":"4/18"}],\
            "graph_config":{"stats":{"name":"Statistics","share_text":"Asha's statistics",\
            "help_text":"How statistics is worked out."},"current_form":{"name":"Current form",\
            "share_text":"Asha's current form","help_text":"How current form is worked out."},\
            "bowling_position":{"name":"Bowling position","share_text":"Asha's bowling position",\
            "help_text":"How bowling position is worked out.","x_axis_text":"Over","y_axis_text_one":"Wickets",\
            "y_axis_text_two":"Runs","y_axis_text_three":"Overs bowled"},\
            "types_of_wicket":{"name":"Types of wickets","share_text":"Asha's types of wickets",\
            "help_text":"How types of wickets is worked out."},\
            "position_wise_wickets":{"name":"Batting position wise wickets",\
            "share_text":"Asha's batting position wise wickets",\
            "help_text":"How batting position wise wickets is worked out.","x_axis_text":"Position",\
            "y_axis_text":"% of wickets"},"wickets_in_matches":{"name":"Wickets in innings",\
            "share_text":"Asha's wickets in innings","help_text":"How wickets in innings is worked out.",\
            "x_axis_text":"Wickets","y_axis_text":"Innings"},"types_of_runs":{"name":"Types of runs",\
            "share_text":"Asha's types of runs","help_text":"How types of runs is worked out.",\
            "x_axis_text":"Shots","y_axis_text":"%"},"extras":{"name":"Extras","share_text":"Asha's extras",\
            "help_text":"How extras is worked out."},"wagon_wheel":{"name":"Wagon wheel",\
            "share_text":"Asha's wagon wheel","help_text":"How wagon wheel is worked out."}},\
            "last_matches":[{"match_id":300,"match_date_time":"2024-03-10","team_a_name":"Pune Lions",\
            "team_b_name":"Mumbai Stars","overs":"20","runs":45,"balls":32,"strike_rate":"140.6","is_out":1,\
            "wickets":2,"economy":"6.5"},{"match_id":301,"match_date_time":"2024-03-11",\
            "team_a_name":"Pune Lions","team_b_name":"Delhi Hawks","overs":"20","runs":12,"balls":15,\
            "strike_rate":"80.0","is_out":1,"wickets":0,"economy":"8.0"},{"match_id":302,\
            "match_date_time":"2024-03-12","team_a_name":"Pune Lions","team_b_name":"Goa Kings","overs":"-1",\
            "runs":88,"balls":140,"strike_rate":"62.9","is_out":0,"wickets":3,"economy":"3.2"},{"match_id":303,\
            "match_date_time":"2024-03-13","team_a_name":"Pune Lions","team_b_name":"Surat Titans","overs":"20",\
            "runs":33,"balls":20,"strike_rate":"165.0","is_out":1,"wickets":1,"economy":"7.1"},{"match_id":304,\
            "match_date_time":"2024-03-14","team_a_name":"Pune Lions","team_b_name":"Nagpur Bulls","overs":"10",\
            "runs":27,"balls":18,"strike_rate":"150.0","is_out":0,"wickets":2,"economy":"9.0"}],\
            "statements":{"current_form":[{"title":"Wickets in the last 5 innings","value":"8"}],\
            "bowling_position":[{"title":"Best over","value":"18th"}],\
            "types_of_wicket":[{"title":"Most wickets","value":"Bowled"}],\
            "wickets_in_innings":[{"title":"Innings with 3 or more","value":"4"}],\
            "types_of_runs":[{"title":"Dot ball share","value":"41%"}],"extras":[{"title":"Wides per match",\
            "value":"1.2"}],"position_wise_wickets":[{"title":"Most wickets of","value":"Openers"}]},\
            "bowling_position_graph_data":{"all":[{"over":1,"runs":40,"economy":"6.7","total_wickets":2,\
            "totover":6},{"over":2,"runs":35,"economy":"5.8","total_wickets":1,"totover":6},{"over":5,"runs":60,\
            "economy":"7.5","total_wickets":3,"totover":8},{"over":18,"runs":50,"economy":"8.3",\
            "total_wickets":4,"totover":6}],"1":[{"over":1,"runs":20,"economy":"6.7","total_wickets":1,\
            "totover":3}],"2":[],"3":[],"4":[]},\
            "types_of_wicket_graph_data":{"all":[{"dismiss_type_name":"Bowled","total_wickets":9},\
            {"dismiss_type_name":"Caught","total_wickets":15},{"dismiss_type_name":"LBW","total_wickets":7}],\
            "lhb":[{"dismiss_type_name":"Caught","total_wickets":5}],"rhb":[{"dismiss_type_name":"Bowled",\
            "total_wickets":6},{"dismiss_type_name":"Caught","total_wickets":10}]},\
            "wickets_in_innings_graph_data":{"all":[{"wickets":0,"matches":5},{"wickets":1,"matches":7},\
            {"wickets":2,"matches":5},{"wickets":3,"matches":3},{"wickets":4,"matches":2}],"1":[{"wickets":1,\
            "matches":3}],"2":[],"3":[],"4":[]},"types_of_runs_graph_data":{"all":{"dots_per":41.0,\
            "1s_per":30.0,"2s_per":8.0,"3s_per":1.0,"4s_per":14.0,"6s_per":6.0,"total_runs":560.0},\
            "lhb":{"dots_per":38.0,"1s_per":32.0,"2s_per":9.0,"3s_per":1.0,"4s_per":15.0,"6s_per":5.0,\
            "total_runs":200.0},"rhb":{"dots_per":43.0,"1s_per":29.0,"2s_per":7.0,"3s_per":1.0,"4s_per":13.0,\
            "6s_per":7.0,"total_runs":360.0}},"extras_graph_data":{"all":{"wide":12,"noball":3,"wide_per":"6.5",\
            "noball_per":"26","total_overs":78.0},"lhb":{"wide":5,"noball":1,"wide_per":"6","noball_per":"30",\
            "total_overs":30.0},"rhb":{"wide":7,"noball":2,"wide_per":"7","noball_per":"24",\
            "total_overs":48.0}},"position_wise_wickets_graph_data":{"all":[{"position":1,"out_count":8,\
            "out_count_per":25.8},{"position":2,"out_count":6,"out_count_per":19.4},{"position":5,"out_count":9,\
            "out_count_per":29.0},{"position":8,"out_count":8,"out_count_per":25.8}],"1":[],"2":[],"3":[],\
            "4":[]},"wagon_wheel_data":[{"wagonDegrees":"40","wagonPercentage":"85","run":4,"isBoundary":1,\
            "extraRun":0,"isOut":0,"inning":1,"battingHand":"RHB"},{"wagonDegrees":"120","wagonPercentage":"50",\
            "run":1,"isBoundary":0,"extraRun":0,"isOut":0,"inning":1,"battingHand":"LHB"},{"wagonDegrees":"220",\
            "wagonPercentage":"95","run":6,"isBoundary":1,"extraRun":0,"isOut":0,"inning":1,\
            "battingHand":"RHB"},{"wagonDegrees":"300","wagonPercentage":"30","run":0,"isBoundary":0,\
            "extraRun":0,"isOut":1,"inning":1,"battingHand":"RHB"}]}}
            """;
    /**
     * Comparison body. Each section has its own graph_config, most with a two-entry color list,
     * followed by both players' data. That data comes either as separate player_a and player_b
     * keys or as paired fields per row, such as total_count_player_a and total_count_player_b.
     * player_a's statistics, types_of_runs, extras and wagon wheel repeat the bowling body's
     * figures. player_b's types_of_runs and extras give only all, with lhb and rhb set to null.
     * Its bowling_position and wagon wheel have fewer rows, so the screens receive uneven and
     * missing splits.
     */
    public static final String COMPARE = """
            {"data":{"statistics":{"graph_config":{"name":"Bowling statistics",\
            "share_text":"Asha's bowling statistics","help_text":"How bowling statistics is worked out."},\
            "player_a":[{"title":"Wickets","value":"31"},{"title":"Economy","value":"6.8"}],\
            "player_b":[{"title":"Wickets","value":"25"},{"title":"Economy","value":"7.4"}]},\
            "last_matches":{"graph_config":{"name":"Current form","share_text":"Asha's current form",\
            "help_text":"How current form is worked out."},"player_a_innings_count":"5",\
            "player_b_innings_count":"3","player_a":[{"match_id":300,"match_date_time":"2024-03-10",\
            "team_a_name":"Pune Lions","team_b_name":"Mumbai Stars","overs":"20","runs":45,"balls":32,\
            "strike_rate":"140.6","is_out":1,"wickets":2,"economy":"6.5"},{"match_id":301,\
            "match_date_time":"2024-03-11","team_a_name":"Pune Lions","team_b_name":"Delhi Hawks","overs":"20",\
            "runs":12,"balls":15,"strike_rate":"80.0","is_out":1,"wickets":0,"economy":"8.0"},{"match_id":302,\
            "match_date_time":"2024-03-12","team_a_name":"Pune Lions","team_b_name":"Goa Kings","overs":"-1",\
            "runs":88,"balls":140,"strike_rate":"62.9","is_out":0,"wickets":3,"economy":"3.2"}],\
            "player_b":[{"match_id":303,"match_date_time":"2024-03-13","team_a_name":"Pune Lions",\
            "team_b_name":"Surat Titans","overs":"20","runs":33,"balls":20,"strike_rate":"165.0","is_out":1,\
            "wickets":1,"economy":"7.1"},{"match_id":304,"match_date_time":"2024-03-14",\
            "team_a_name":"Pune Lions","team_b_name":"Nagpur Bulls","overs":"10","runs":27,"balls":18,\
            "strike_rate":"150.0","is_out":0,"wickets":2,"economy":"9.0"}]},\
            "badges":{"graph_config":{"name":"Badges","share_text":"Asha's badges",\
            "help_text":"How badges is worked out.","color":["#4FC3F7","#FFB74D"]},"data":[{"name":"Five-for",\
            "player_a":1,"player_b":0},{"name":"Economical","player_a":3,"player_b":2}]},\
            "types_of_wickets":{"graph_config":{"name":"Types of wickets",\
            "share_text":"Asha's types of wickets","help_text":"How types of wickets is worked out.",\
            "color":["#4FC3F7","#FFB74D"]},"data":{"all":[{"dismiss_type_name":"Bowled",\
            "total_count_player_a":9,"total_count_player_b":4},{"dismiss_type_name":"Caught",\
            "total_count_player_a":15,"total_count_player_b":18}],"lhb":[{"dismiss_type_name":"Caught",\
            "total_count_player_a":5,"total_count_player_b":6}],"rhb":[{"dismiss_type_name":"Bowled",\
            "total_count_player_a":6,"total_count_player_b":2}]}},\
            "wickets_in_innings":{"graph_config":{"name":"Wickets in innings",\
            "share_text":"Asha's wickets in innings","help_text":"How wickets in innings is worked out.",\
            "color":["#4FC3F7","#FFB74D"],"x_axis_text":"Wickets","y_axis_text":"Innings"},"data":[{"wickets":0,\
            "matches_player_a":5,"matches_player_b":4},{"wickets":1,"matches_player_a":7,"matches_player_b":6},\
            {"wickets":2,"matches_player_a":5,"matches_player_b":3},{"wickets":3,"matches_player_a":3,\
            "matches_player_b":1}]},"types_of_runs":{"graph_config":{"name":"Types of runs",\
            "share_text":"Asha's types of runs","help_text":"How types of runs is worked out.",\
            "color":["#4FC3F7","#FFB74D"],"x_axis_text":"Shots","y_axis_text":"%"},\
            "player_a":{"all":{"dots_per":41.0,"1s_per":30.0,"2s_per":8.0,"3s_per":1.0,"4s_per":14.0,\
            "6s_per":6.0,"total_runs":560.0},"lhb":{"dots_per":38.0,"1s_per":32.0,"2s_per":9.0,"3s_per":1.0,\
            "4s_per":15.0,"6s_per":5.0,"total_runs":200.0},"rhb":{"dots_per":43.0,"1s_per":29.0,"2s_per":7.0,\
            "3s_per":1.0,"4s_per":13.0,"6s_per":7.0,"total_runs":360.0}},"player_b":{"all":{"dots_per":35.0,\
            "1s_per":34.0,"2s_per":9.0,"3s_per":1.0,"4s_per":15.0,"6s_per":6.0,"total_runs":480.0},"lhb":null,\
            "rhb":null}},"extras":{"graph_config":{"name":"Extras","share_text":"Asha's extras",\
            "help_text":"How extras is worked out.","color":["#4FC3F7","#FFB74D"],"x_axis_text":"Extras",\
            "y_axis_text":"Count"},"player_a":{"all":{"wide":12,"noball":3,"wide_per":"6.5","noball_per":"26",\
            "total_overs":78.0},"lhb":{"wide":5,"noball":1,"wide_per":"6","noball_per":"30","total_overs":30.0},\
            "rhb":{"wide":7,"noball":2,"wide_per":"7","noball_per":"24","total_overs":48.0}},\
            "player_b":{"all":{"wide":8,"noball":1,"wide_per":"8","noball_per":"60","total_overs":60.0},\
            "lhb":null,"rhb":null}},"bowling_position":{"graph_config":{"name":"Bowling position",\
            "share_text":"Asha's bowling position","help_text":"How bowling position is worked out.",\
            "color":["#4FC3F7","#FFB74D"],"y_axis_text_one":"Overs bowled","y_axis_text_two":"Runs",\
            "y_axis_text_three":"Wickets"},"player_a":{"all":[{"over":1,"runs":40,"economy":"6.7",\
            "total_wickets":2,"totover":6},{"over":3,"runs":30,"economy":"7.5","total_wickets":1,"totover":4}],\
            "1":[],"2":[],"3":[],"4":[]},"player_b":{"all":[{"over":2,"runs":28,"economy":"7.0",\
            "total_wickets":2,"totover":4}],"1":[],"2":[],"3":[],"4":[]}},\
            "wagon_wheel":{"player_a":[{"wagonDegrees":"40","wagonPercentage":"85","run":4,"isBoundary":1,\
            "extraRun":0,"isOut":0,"inning":1,"battingHand":"RHB"},{"wagonDegrees":"120","wagonPercentage":"50",\
            "run":1,"isBoundary":0,"extraRun":0,"isOut":0,"inning":1,"battingHand":"LHB"},{"wagonDegrees":"220",\
            "wagonPercentage":"95","run":6,"isBoundary":1,"extraRun":0,"isOut":0,"inning":1,\
            "battingHand":"RHB"},{"wagonDegrees":"300","wagonPercentage":"30","run":0,"isBoundary":0,\
            "extraRun":0,"isOut":1,"inning":1,"battingHand":"RHB"}],"player_b":[{"wagonDegrees":"40",\
            "wagonPercentage":"85","run":4,"isBoundary":1,"extraRun":0,"isOut":0,"inning":1,\
            "battingHand":"RHB"},{"wagonDegrees":"120","wagonPercentage":"50","run":1,"isBoundary":0,\
            "extraRun":0,"isOut":0,"inning":1,"battingHand":"LHB"}]}}}
            """;
    /**
     * Two tournament and team pairs, with every id given as a string rather than a number.
     */
    public static final String FILTER_DATA = """
            {"data":[{"tournament_id":"7","tournament_name":"Pune Premier Cup","team_id":"41",\
            "team_name":"Pune Lions"},{"tournament_id":"9","tournament_name":"Deccan League","team_id":"43",\
            "team_name":"Deccan Hawks"}]}
            """;

    /**
     * Private, so the class is used only through its constants and answerAll and is never
     * instantiated.
     */
    private InsightsAnswers() {
    }

    /** Answers the player, the batting and bowling insights, the comparison and the filter data. */
    public static void answerAll() {
        // Each of the five registrations uses GET and status 200, so only success answers come
        // from here.
        AppHost.backend.answer("GET", PLAYER_PATH, 200, PLAYER);
        // The batting graph data mixes shapes. playing_style and playing_position are maps keyed
        // all and 1 to 4, with 2 to 4 left as empty lists. The out and types_of_runs charts are
        // plain lists. Wagon wheel rows give degrees and percentages as strings. The playing_style
        // all series reaches 50 cumulative runs at ball 38, which matches the statement about
        // balls to reach 50.
        AppHost.backend.answer("GET", BATTING_PATH, 200, BATTING);
        // In the bowling body, the lhb and rhb splits of extras add up to the all figures: wides
        // 5+7 = 12, no-balls 1+2 = 3, overs 30+48 = 78. Each types_of_runs split's six percentages
        // sum to 100, for example 41+30+8+1+14+6 for all. In bowling_position rows, economy is
        // runs over totover, so 60 over 8 gives 7.5.
        AppHost.backend.answer("GET", BOWLING_PATH, 200, BOWLING);
        // In the comparison body, badges and wickets_in_innings put both players in one row list.
        // last_matches instead gives each player a separate row list, plus an innings count given
        // as a string.
        AppHost.backend.answer("GET", COMPARE_PATH, 200, COMPARE);
        // Filter data is registered like the others, with GET and status 200, even though its path
        // lies outside the insights prefix.
        AppHost.backend.answer("GET", FILTER_DATA_PATH, 200, FILTER_DATA);
    }
}
