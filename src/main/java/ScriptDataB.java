/**
 * Holds a second set of fixed scripts in the same command-string form as ScriptDataA, kept as
 * public static arrays that other code reads directly. The sequence tables group their entries,
 * closing each group with "EKA". The dialogue tables wrap spoken lines in "TS"…"TE" blocks, and
 * "CC" entries are followed by numbered "C" sections.
 */
public final class ScriptDataB {
    /**
     * Same group pattern as ScriptDataA.sequenceTableA, but with three "GD" entries in each of the
     * first four groups, mixing "GDS" and "GDR" codes. The second group of each pair uses "B"
     * variants such as "GDSB110", and "MU" still follows every two groups.
     */
    public static final String[] sequenceTableA = new String[]{
            "PDR",
            "PP0,100",
            "ML352",
            "GDSF70",
            "GDRF90",
            "GDSF110",
            "EKA",
            "GDSF70",
            "GDRF90",
            "GDSB110",
            "EKA",
            "MU",
            "ML704",
            "EPX528",
            "GDSF70",
            "GDRF90",
            "GDSF110",
            "EKA",
            "GDSF70",
            "GDRF90",
            "GDSB110",
            "EKA",
            "MU",
            "EPX880",
            "GDSF70",
            "GDSF90",
            "GDRF110",
            "GDSF130",
            "EKA",
            "GDSB70",
            "GDSB90",
            "GDRF110",
            "GDSF130",
            "EKA",
            "MU",
            "PDR",
            "PMX1056"
    };

    /**
     * Each "GD" run is followed by a "VG" run that repeats its letters and numbers, "B" variants
     * included; for example "GDSB110" is followed later by "VGSB110".
     */
    public static final String[] sequenceTableB = new String[]{
            "PDR",
            "PP0,100",
            "ML352",
            "GDSF70",
            "GDRF90",
            "GDSF110",
            "VGSF70",
            "VGRF90",
            "VGSF110",
            "EKA",
            "GDSF70",
            "GDRF90",
            "GDSB110",
            "VGSF70",
            "VGRF90",
            "VGSB110",
            "EKA",
            "MU",
            "ML704",
            "EPX528",
            "GDSF70",
            "GDRF90",
            "GDSF110",
            "VGSF70",
            "VGRF90",
            "VGSF110",
            "EKA",
            "GDSF70",
            "GDRF90",
            "GDSB110",
            "VGSF70",
            "VGRF90",
            "VGSB110",
            "EKA",
            "MU",
            "EPX880",
            "GDSF70",
            "GDSF90",
            "GDRF110",
            "GDSF130",
            "VGSF70",
            "VGSF90",
            "VGRF110",
            "VGSF130",
            "EKA",
            "GDSB70",
            "GDSB90",
            "GDRF110",
            "GDSF130",
            "VGSB70",
            "VGSB90",
            "VGRF110",
            "VGSF130",
            "EKA",
            "MU",
            "PDR",
            "PMX1056"
    };

    /**
     * Has no "TS"…"TE" block; its text entries use the "SS" and "UT" codes instead.
     */
    public static final String[] dialogueTableC = new String[]{
            "UDR",
            "UAP-32,100",
            "UAM30,100",
            "SS百花楼中传来美妙的歌声……",
            "UT人世间竟有如此美妙的歌声，进去看看先……"
    };

    /**
     * Three "CC" entries precede sections "C1", "C2" and "C3", and "CE" closes them; "C3" holds
     * nothing. Section "C2" contains two "TS" blocks, and the second holds "LL" and an "N" entry
     * before its "TE".
     */
    public static final String[] dialogueTableD = new String[]{
            "UH",
            "DH",
            "Z30",
            "TS",
            "US好！好！好！",
            "DS谢谢公子赏识。",
            "TE",
            "CC与她搭讪",
            "CC去她房间叙叙",
            "CC离开这里",
            "C1",
            "TS",
            "US姑娘好歌喉，好舞姿，在下可是一饱眼福了。",
            "DS小女子不才，让公子见笑了。",
            "US哪里哪里。",
            "DS公子眉清目秀，一表人才，为何来这烟花之地？",
            "US行至门外，被如此天籁之音所吸引，不知不觉就进来了。",
            "DS公子还是快快离开这是非之地，后会有期。",
            "US姑娘，……敢问芳名？",
            "TE",
            "UT好像一阵烟，轻功不错",
            "FU1",
            "C2",
            "UT她要是去参加超极女生，绝对把别人都pk掉。",
            "TS",
            "DS公子，你发什么呆，不介意的话，到小女子房间叙叙？",
            "US在下荣幸之至。",
            "TE",
            "TS",
            "US姑娘面相清白，何来此烟花之地，有何难言之隐？",
            "DS公子有所不知，我方小虹隐藏在此青楼之中，为的是报杀入之仇。",
            "US姑娘！？",
            "DS没错。公子不必多问，可否帮小女子送封信给城外的逍遥老人？",
            "US好，一定帮你带到。",
            "LL",
            "N得到信件！",
            "TE",
            "FU1",
            "C3",
            "CE"
    };

    /**
     * Same setup order as ScriptDataA.dialogueTableE, but puts the "D" entry at 100,90 and holds
     * only two spoken lines.
     */
    public static final String[] dialogueTableE = new String[]{
            "DDL",
            "DAP100,90",
            "UDR",
            "UAP-32,100",
            "UAM30,100",
            "TS",
            "DS欲从此路过，留下买路钱。",
            "US好狗不挡道，好汉杀怪妖。",
            "TE"
    };

    /**
     * Matches ScriptDataA.dialogueTableF in order, with one fewer spoken line and a final
     * "UAM176,100" in place of "UAM176,80".
     */
    public static final String[] dialogueTableF = new String[]{
            "DDL",
            "DAP100,90",
            "UDR",
            "UAP30,100",
            "Z10",
            "TS",
            "DS想不到，老子会败在你小子手下！",
            "US无谓多说，我还要赶路，就此别过。",
            "TE",
            "UAM176,100"
    };

    /**
     * Private like ScriptDataA's constructor; the body fetches the AssetLoader instance and logs
     * any exception rather than rethrowing it.
     */
    private ScriptDataB() {
        try {
            AssetLoader.getInstance();
        } catch (Exception ex) {
            Utils.logException(ex);
        }
    }
}
