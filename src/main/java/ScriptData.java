/**
 * Holds the game's script tables as public static string arrays, each entry a command code,
 * sometimes with numeric arguments or dialogue text appended. The class is final and its
 * constructor private, so the arrays are read only through static access.
 */
public final class ScriptData {
	/**
	 * Entries pair a letter code with an optional number or comma-separated pair, as in "PP0,100";
	 * "EKA" and "MU" recur between runs of "GD" and "VG" entries.
	 */
	public static final String[] spriteCodes = { "PDR", "PP0,100", "ML352", "GDEF70", "GDGF90",
		"GDEF110", "GDGF130", "VGRB70", "VGSB90", "VGSB110", "VGEB130",
		"VGEF70", "VGGF90", "VGEF110", "VGGF130", "EKA", "GDEF70", "GDSF90",
		"GDEF110", "GDSF130", "VGEF70", "VGGB90", "VGRF110", "VGEB130",
		"EKA", "MU", "ML704", "EPX528", "GDRF70", "GDSF90",
		"GDEF110", "GDGF130", "VGGB70", "VGSB90", "VGEB110", "VGRB130",
		"EKA", "GDGF70", "GDSF90", "GDEF110", "GDRF130", "VGGF70",
		"VGSF90", "VGEF110", "VGRF130", "VGGB70", "VGSB90", "VGEB110", "VGRB130",
		"EKA", "MU", "EPX880", "GDGF70", "GDEF90", "GDEF110",
		"GDSF130", "VGGF70", "VGSF90", "VGEF110", "VGRF130", "VGGB70", "VGSB90",
		"VGEB110", "VGRB130", "EKA", "GDEB70", "GDGB90", "GDEB110", "GDGB130",
		"VGGB70", "VGSF90", "VGEB110", "VGRF130", "VGGB70", "VGSF90", "VGEB110",
		"VGRF130", "EKA", "MU", "PDR", "PMX1056"	};
	
	/**
	 * Dialogue entries carry a two-letter prefix, "DS" or "US", followed by text, but "H" stands
	 * alone, so a reader cannot assume text follows the first two characters.
	 */
	public static final String[] closingScript = { "DS哈哈哈！还是我小飞哥本事大！", "US不错啊，小飞哥~",
		"DS那当然，好不容易才通关的！", "US好玩吗？", "DS好\u2026\u2026\u2026\u2026\u2026\u2026老妈！", "H",
		"US你小子！叫你出来买酱油，你倒好！", "DS老妈，我这不是在去买的路上嘛\u2026\u2026\u2026\u2026\u2026\u2026",
		"US老娘我饭都做好了！还要出来找你回去吃饭！", "DS我不就琢磨买哪个牌子的酱油花了点时间嘛\u2026\u2026\u2026\u2026\u2026\u2026",
		"US住口！酱油老早就跟你说过了，非SYG的不买！", "US我看你是忙着在这扮你的花大侠吧！",
		"DS\u2026\u2026\u2026\u2026\u2026\u2026", "US快给我回家！", "DS是，老妈\u2026\u2026\u2026\u2026\u2026\u2026", "US哼！",
		"DS老妈\u2026\u2026\u2026\u2026\u2026\u2026问你个问题行吗？", "US嗯，问吧。只要你乖，老娘我就不会骂你。",
		"DS哦，更年期到底是怎么一回事啊？", "US\u2026\u2026\u2026\u2026\u2026\u2026", "DS\u2026\u2026\u2026\u2026\u2026\u2026",
		"US你给我站住！老娘饶不了你！" };

	/**
	 * Dialogue entries sit between "TS" and "TE"; the commands before "TS" run first in array
	 * order.
	 */
	public static final String[] chapterOneScript = { "UDR", "UAP60,105", "DDL",
		"DAP120,100", "Z10", "TS", "DS我死也不会答应你。叫我做伤天害理的事，休想。",
		"US你落在我的手上，不会活着出去，也不会死的痛快，不如乖乖就范，和我一起一统天下，有何不好？",
		"DS你是魔鬼，人与魔不同道，你不要妄想了。", "US哈哈哈哈！你已经被我植入了“心随我动”，受制于我，无论你怎么不情愿，这已经是事实了，哈哈哈哈！",
		"DS你！卑鄙！！！", "TE" };

	/**
	 * "UAM100,100" follows "TE", so commands may also come after the dialogue block.
	 */
	public static final String[] chapterTwoScript = { "DH", "UDR", "UAP-32,100",
		"UAM30,100", "TS", "US小凡！是小凡的声音。",
		"US小凡，小飞哥来救你了！", "DS小飞哥，你快走！……", "TE", "UAM100,100" };

	public static final String[] chapterThreeScript = { "UDR", "UAP60,105", "DDL",
		"DAP120,100", "TS", "US哈哈哈哈！不怕死的来啊。", "TE", "B" };

	public static final String[] chapterFourScript = { "UDR", "UAP100,100", "TS",
		"US这就是传说中的“天使与魔鬼”？", "US小凡，我不能伤害你……",
		"US可我要替天行道啊……", "US小凡，我终于找到你，却是这样的一个你，谁能告诉我？",
		"US杀！！！小凡，我不能看你这么痛苦，杀了魔鬼，我陪你一起走，小凡不要怕，无论到哪里，小飞哥都随你而去……",
		"TE" };

	/**
	 * Beyond dialogue, this table holds "CC" entries followed by "C1", "C2" and "CE", and ends
	 * with "XE".
	 */
	public static final String[] chapterFiveScript = { "GV", "UH", "DH", "Z30", "X4",
		"UDR", "UAP55,120", "DDL", "DAP85,114", "J", "GH", "UV", "DV", "Z60",
		"TS", "US小凡，你终于回来了。", "DS小飞哥，我就知道你会来。", "US傻瓜，小飞哥会一直保护你，再也不让别人欺负你。",
		"TE", "X5", "UT要不要杀了这个魔鬼？", "CC杀，它是魔鬼，放走它危害武林。",
		"CC杀不得，是小凡，我的小凡。放走她吧！", "C1", "C2", "CE", "XE" };

	/**
	 * Exceptions from AssetLoader.getInstance() are logged and swallowed, so construction itself
	 * never fails because of the loader.
	 */
	private ScriptData() {
		try {
			AssetLoader.getInstance();
		} catch (Exception e) {
			Utils.logException(e);
		}
	}
}
