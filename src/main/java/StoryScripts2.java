/**
 * Holds fixed command arrays. The first two use the codes BattleScript decodes: PDL, PP, ML, GD
 * and VG spawns, EKA and EPX waits, MU scrolls and a closing PMX timed check. The other three use
 * a different code set in which text follows a DS or US prefix and runs sit between TS and TE
 * markers.
 */
public final class StoryScripts2 {

	/**
	 * Face left, place at x 1024, bound at 704, then spawn four and queue four. EKA holds
	 * until the wave and queue clear, and MU then scrolls. This repeats with bounds 352 and EPX
	 * position waits, ending on PDL and PMX-32.
	 */
	public static final String[] stageOneScript =
			{"PDL", "PP1024,100", "ML704", "GDEF70", "GDSF90", "GDSF110",
					"GDRF130", "VGRB70", "VGSB90", "VGSB110", "VGEB130", "EKA", "GDRB70", "GDSB90",
					"GDSB110", "GDGB130", "VGEF70", "VGSB90", "VGSB110", "VGGF130", "EKA", "MU",

					"ML352", "EPX528", "GDEF70", "GDSF90", "GDSF110", "GDGF130",
					"VGRB70", "VGSB90", "VGSB110", "VGRB130", "EKA",
					"GDGB70", "GDSB90", "GDSB110", "GDEB130", "VGGF90",
					"VGRF110", "VGEF130", "VGSF130", "EKA", "MU",
					"EPX176", "GDSF70", "GDEF90", "GDSF110", "GDEF130",
					"VGRB70", "VGEB90", "VGSB110", "VGRB130", "EKA",
					"GDEF70", "GDGF90", "GDEF110", "GDGF130",
					"VGSB70", "VGRB90", "VGSB110", "VGRB130",
					"EKA", "MU", "PDL", "PMX-32"};

	/**
	 * Same layout and waits as stageOneScript; only the sprite letters and sides in the waves
	 * differ.
	 */
	public static final String[] stageTwoScript = {
			"PDL", "PP1024,100", "ML704",
			"GDGF70", "GDSF90", "GDSF110", "GDRF130",
			"VGRB70", "VGSB90", "VGSB110", "VGEB130", "EKA",
			"GDRB70", "GDSB90", "GDSB110", "GDEB130",
			"VGEF70", "VGSF90", "VGSF110", "VGGF130", "EKA", "MU",
			"ML352", "EPX528",
			"GDGF70", "GDSF90", "GDSF110", "GDGF130",
			"VGEB70", "VGSB90", "VGSB110", "VGEB130", "EKA",
			"GDGB70", "GDEB90", "GDSB110", "GDEB130",
			"VGGF90", "VGRF110", "VGEF130", "VGSF130", "EKA",
			"MU", "EPX176",
			"GDGF70", "GDEF90", "GDGF110", "GDEF130",
			"VGSB70", "VGEB90", "VGSB110", "VGRB130", "EKA",
			"GDEF70", "GDGF90", "GDEF110", "GDGF130",
			"VGSB70", "VGEB90", "VGSB110", "VGEB130", "EKA", "MU",
			"PDL", "PMX-32"
	};

	public static final String[] dialogueScript =
			{
					"UDL", "UAP176,100", "DDL", "DAP176,100", "UAM60,100", "TS",
					"DS公子请留步。", "UDR", "DAM90,100",

					"US方姑娘好轻功，在下算是开了眼界。", "X1",

					"DS公子，多谢您帮我送信。", "US举手之劳，方姑娘不必客气。",

					"US方姑娘如此好身手，决非等闲之辈，为何隐姓埋名在那乌烟瘴气之地？",
					"DS说来话长。小虹一出世，便背负血海深仇，人生是不由的你去选择的。",
					"US姑娘，未必见得，人生的开始是无法选择的，可是过程和结局却是完全可以由我们选择的。",
					"DS公子的话或许有道理，可小虹身世特殊，不便逗留，改日再与公子相会。",
					"FU2",

					"X2",

					"DS公子，又遇到了。", "US方姑娘行色匆匆，赶去哪里？",
					"DS小虹是来寻找父亲的故友“逍遥老人”，没想在此偶遇公子，真是巧。",
					"US我就知道姑娘你绝对不简单，果然不出我所料。",
					"DS公子聪明，小虹还有事在身，不便逗留，他日有缘再与公子相会。",
					"X3",

					"US方姑娘，在下不才，没能找到逍遥老人。",
					"DS唉，他老人家居无定所，找到他也非易事，公子不必自责，天意如此。",
					"US姑娘，可是有什么难言之隐，不介意的话，在下愿闻其详。",
					"DS公子有所不知，小虹自幼父母双亡，来到这个世界便背负血债。",
					"US原来方姑娘有这样的一段经历，难怪每次看到你，"
							+ "都觉得你深邃的眼睛里隐藏着不为人知的过去。",
					"DS人生是由不得你选择的。",
					"US姑娘，未必见得，人生的开始是无法选择的，可是过程和结局却是完全可以由我们选择的。",
					"DS公子的话或许有道理，可小虹身世特殊，不便逗留，改日再与公子相会。",
					"XE",

					"TE", "DDL", "DAM-20,100", "UDL", "UAM-32,100"
			};

	public static final String[] bossScript = {
			"DDR", "DAP30,80",
			"UDL", "UAP176,100",
			"UAM120,100", "TS",
			"DS早听前面几个兄弟说有个叫飞花的，打人之前还要唧唧歪歪，我看你别叫飞花了，"
					+ "叫“废话”得了。",
			"US你是自己投降还是要本大爷动手？",
			"DS以为打败几个小弟，很了不起？当年老子可是著名的PK王，一直到总决赛前一场才被暗算下来的，",
			"DS本来不该我在这等你，我该在下一关才隆重登场呢，提前一关见到我，"
					+ "算你运气不好。", "TE"
	};

	/**
	 * The trailing comma after the last element is legal Java and adds no element.
	 */
	public static final String[] finalScript = {
			"DDR", "DAP30,80",
			"UDL", "UAP120,100",
			"Z10", "TS",
			"DS想不到，老子会败在你小子手下！",
			"US无谓多说，我还要赶路，就此别过。", "TE",
			"UAM-32,100",
	};

	/**
	 * Private, so no instance can be made from outside; it only touches the AssetLoader singleton,
	 * with any exception logged.
	 */
	private StoryScripts2() {
		try {
			AssetLoader.getInstance();
		} catch (Exception e) {
			Utils.logException(e);
		}
	}
}
