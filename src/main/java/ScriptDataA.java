/**
 * Holds fixed scripts as public static string arrays that other code reads directly, since the
 * private constructor blocks outside instances. Every entry opens with an uppercase command code;
 * some codes carry numbers, either single values or comma-separated pairs, and dialogue entries
 * carry Chinese text after their code. The two sequence tables list groups of entries, each closed
 * by "EKA". The dialogue tables bracket spoken lines between "TS" and "TE".
 */
public final class ScriptDataA {
    /**
     * Six groups of two, two, three, three, four and four entries, each closed by "EKA". "MU"
     * follows every pair of groups, and the table ends with "PDR" and "PMX1056".
     */
    public static final String[] sequenceTableA = new String[]{
            "PDR", "PP0,100", "ML352", "GDRF70", "GDRF90", "EKA",
            "GDRF70", "GDRF90", "EKA", "MU", "ML704", "EPX528",
            "GDRF70", "GDSF90", "GDRF110", "EKA", "GDRF70",
            "GDSF90", "GDRF110", "EKA", "MU", "EPX880",
            "GDRF70", "GDSF90", "GDRF110", "GDSF130", "EKA",
            "GDRF70", "GDSF90", "GDRF110", "GDSF130", "EKA",
            "MU", "PDR", "PMX1056"
    };

    /**
     * Like sequenceTableA it has six groups closed by "EKA", with "MU" after each pair. Its groups
     * hold three, three, three, three, four and four "GD" entries, and each run is followed by
     * "VG" entries that repeat the same letters and numbers.
     */
    public static final String[] sequenceTableB = new String[]{
            "PDR", "PP0,100", "ML352", "GDRF70", "GDSF90",
            "GDRF110", "VGRF70", "VGSF90", "VGRF110", "EKA",
            "GDRF70", "GDSF90", "GDRF110", "VGRF70", "VGSF90",
            "VGRF110", "EKA", "MU", "ML704", "EPX528",
            "GDRF70", "GDSF90", "GDRF110", "VGRF70", "VGSF90",
            "VGRF110", "EKA", "GDRF70", "GDSF90", "GDRF110",
            "VGRF70", "VGSF90", "VGRF110", "EKA", "MU",
            "EPX880", "GDRF70", "GDSF90", "GDRF110", "GDSF130",
            "VGRF70", "VGSF90", "VGRF110", "VGSF130", "EKA",
            "GDRF70", "GDSF90", "GDRF110", "GDSF130", "VGRF70",
            "VGSF90", "VGRF110", "VGSF130", "EKA", "MU",
            "PDR", "PMX1056"
    };

    /**
     * Comma pairs may start with a negative value, as in "UAP-32,70".
     */
    public static final String[] dialogueTableC = new String[]{
            "DAD81,16",
            "UDR",
            "UAP-32,70",
            "UAM50,70",
            "TS",
            "US小兄弟，当心点。",
            "TE",
            "DDL",
            "DAP90,70"
    };

    /**
     * Two "CC" entries precede section "C1". Inside it, three "UC" entries are followed by
     * sections "I1", "I2" and "I3", closed by "IE". "C2" opens just before "CE".
     */
    public static final String[] dialogueTableD = new String[]{
            "UDR",
            "UAP50,70",
            "DDL",
            "DAP90,70",
            "CC跟她聊天",
            "CC不理她",
            "C1",
            "TS",
            "US你怎么一个人爬到树上，危险！",
            "DS你是我爹啊，要你管？",
            "UC你这姑娘怎么不识好歹？",
            "UC好好劝慰她。",
            "UC不理她，继续走自己的路。",
            "I1",
            "DS没有人能理解我，我也不期望你能理解。不要管我，你们都不要管我。",
            "US郁闷，一出门遇到个不知所云的丫头。",
            "I2",
            "US姑娘是否心烦，有心事，不妨对在下讲讲。",
            "DS我爹不要我了，所以我一个人跑出来玩，气气他。",
            "US怎么可以这么任性，女孩子一个人很危险，我送你回去。",
            "DS不要。我爹他如果想我，他会来找我。我就不要自己回去。",
            "US江湖这么大，你爹如何找到你？别闹了，送你回去。",
            "DS我爹要是想找，没有他找不到的地方的。不如哥哥，我就跟你一起玩吧，也有个伴。",
            "US我可有事在身，不能带你。先行告辞，后会有期！",
            "FU2",
            "I3",
            "IE",
            "TE",
            "C2",
            "CE",
            "UAM176,70"
    };

    /**
     * Ends at "TE", unlike dialogueTableF, which adds "UAM176,80" after its block.
     */
    public static final String[] dialogueTableE = new String[]{
            "DDL",
            "DAP120,70",
            "UDR",
            "UAP-32,100",
            "UAM30,100",
            "TS",
            "DS来者何人！",
            "US在下只是一过路人。",
            "DS没问过我鬼将军就擅过此路，找死！",
            "US\u2026\u2026\u2026\u2026",
            "TE"
    };

    /**
     * Inserts "Z10" between the setup entries and the "TS" block.
     */
    public static final String[] dialogueTableF = new String[]{
            "DDL",
            "DAP120,70",
            "UDR",
            "UAP30,100",
            "Z10",
            "TS",
            "DS想不到，我堂堂鬼将军会败在你小子手下！",
            "US无谓多说，我还要赶路，就此别过。",
            "DS我才刚出场就这么狼狈退出，不甘心阿！",
            "US放心，你还会再次出场的。",
            "TE",
            "UAM176,80"
    };

    /**
     * Private, so the arrays are reached only through the class. The body asks AssetLoader for its
     * instance and logs any exception instead of letting it escape.
     */
    private ScriptDataA() {
        try {
            AssetLoader.getInstance();
        } catch (Exception ex) {
            Utils.logException(ex);
        }
    }
}
