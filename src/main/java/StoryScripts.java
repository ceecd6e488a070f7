/**
 * Stores scene scripts as constant string arrays, one array per scene, with each entry a single
 * command string. Every entry begins with an upper-case letter code. The rest of the string is
 * comma-separated integers, a short index such as 1 to 4, or dialogue text joined straight to the
 * code with no separator. No entry records its own position, so the array order alone fixes the
 * sequence. The class holds data only.
 */
public final class StoryScripts {

   /**
    * Laid out as three groups, each closing with MU. Inside a group, runs of G- and V-prefixed
    * entries end at EKA, and their numeric suffixes repeat 70, 90, 110 and 130. The array
    * reference is final but its elements are not, so any code can overwrite an entry for every
    * later reader.
    */
   public static final String[] dialogueOne = new String[] {
         "PDL",
         "PP1024,100",
         "ML704",

         "GDRF70",
         "GDSF90",
         "GDSF110",
         "VGRB70",
         "VGSB90",
         "VGSB110",
         "EKA",
         "GDRF70",
         "GDSF90",
         "GDSF110",
         "EKA",
         "MU",

         "ML352",
         "EPX528",
         "GDRF70",
         "GDSF90",
         "GDSF110",
         "GDEF130",
         "EKA",
         "GDRF70",
         "GDSF90",
         "GDSF110",
         "GDEF130",
         "VGSB90",
         "VGSB110",
         "VGEF130",
         "EKA",
         "MU",

         "EPX176",
         "GDSF70",
         "GDEF90",
         "GDSF110",
         "GDEF130",
         "VGSB70",
         "VGRB90",
         "VGSB110",
         "VGRB130",
         "EKA",
         "GDEF70",
         "GDSF90",
         "GDEF110",
         "GDSF130",
         "VGSB70",
         "VGRB90",
         "VGSB110",
         "VGRB130",
         "EKA",
         "MU",

         "PDL",
         "PMX-32"
   };

   /**
    * Has the same three-group shape as dialogueOne and the same PDL, PP1024,100 opening and PDL,
    * PMX-32 closing. The letter codes inside the groups differ.
    */
   public static final String[] dialogueTwo = new String[] {
         "PDL",
         "PP1024,100",
         "ML704",
         "EPX792",
         "GDRF70",
         "GDSF90",
         "GDSF110",
         "VGRB70",
         "VGSB90",
         "VGSB110",
         "EKA",
         "GDRB70",
         "GDSB90",
         "GDSB110",
         "VGEF70",
         "VGSF90",
         "VGSF110",
         "EKA",
         "MU",

         "ML352",
         "EPX528",
         "GDEF70",
         "GDSF90",
         "GDSF110",
         "GDEF130",
         "EKA",
         "GDEB70",
         "GDSB90",
         "GDSB110",
         "GDEB130",
         "VGRF90",
         "VGRF110",
         "VGEF130",
         "VGEF130",
         "EKA",
         "MU",

         "EPX176",
         "GDSF70",
         "GDEF90",
         "GDSF110",
         "GDEF130",
         "VGSB70",
         "VGEB90",
         "VGSB110",
         "VGEB130",
         "EKA",
         "GDEF70",
         "GDRF90",
         "GDEF110",
         "GDRF130",
         "VGSB70",
         "VGEB90",
         "VGSB110",
         "VGEB130",
         "EKA",
         "MU",

         "PDL",
         "PMX-32"
   };

   /**
    * Matches dialogueTwo entry for entry, except that EPX792 does not follow ML704, so every later
    * index is one lower. Editing one array does not change the other.
    */
   public static final String[] dialogueThree = new String[] {
         "PDL",
         "PP1024,100",
         "ML704",

         "GDRF70",
         "GDSF90",
         "GDSF110",
         "VGRB70",
         "VGSB90",
         "VGSB110",
         "EKA",
         "GDRB70",
         "GDSB90",
         "GDSB110",
         "VGEF70",
         "VGSF90",
         "VGSF110",
         "EKA",
         "MU",

         "ML352",
         "EPX528",
         "GDEF70",
         "GDSF90",
         "GDSF110",
         "GDEF130",
         "EKA",
         "GDEB70",
         "GDSB90",
         "GDSB110",
         "GDEB130",
         "VGRF90",
         "VGRF110",
         "VGEF130",
         "VGEF130",
         "EKA",
         "MU",

         "EPX176",
         "GDSF70",
         "GDEF90",
         "GDSF110",
         "GDEF130",
         "VGSB70",
         "VGEB90",
         "VGSB110",
         "VGEB130",
         "EKA",
         "GDEF70",
         "GDRF90",
         "GDEF110",
         "GDRF130",
         "VGSB70",
         "VGEB90",
         "VGSB110",
         "VGEB130",
         "EKA",
         "MU",

         "PDL",
         "PMX-32"
   };

   /**
    * Text entries sit between TS and TE. The four UC lines are followed by I1 to I4 in the same
    * order, then FU1 and IE before TE.
    */
   public static final String[] dialogueFour = new String[] {
         "DDR",
         "DAP60,100",
         "UDL",
         "UAP176,100",
         "UAM100,100",
         "TS",
         "DS小哥哥。",
         "US吹雪姑娘。",
         "DS陪我玩会好不好？",
         "US你真是个小冤家。说吧，怎么玩？",
         "DS什么人在摩擦了神灯后,神灯巨人跑了出来？",
         "UC阿拉甲",
         "UC阿拉乙",
         "UC阿拉丙",
         "UC阿拉丁",
         "I1",
         "I2",
         "I3",
         "I4",
         "US哈哈！",
         "FU1",
         "IE",
         "TE",
         "UDL",
         "UAM-32,100"
   };

   /**
    * The three CC lines come before C1 and C2, with C3 much later and CE as the final entry. The
    * X2, X3 and XE lines split the text into segments, each reopening with TS. LD and LJ each come
    * just before an N line.
    */
   public static final String[] dialogueFive = new String[] {
         "DAP-40,80",
         "UDR",
         "UAP5,80",
         "Z10",
         "UT这是不是传说中的逍遥老人的屋子？哎呀不好，我怎么将它毁了呀！赶紧溜！",
         "DDL",
         "DAP40,80",
         "TS",
         "DS是谁这么大胆，吵了我的美梦，毁了我的小屋？",
         "US对不起，在下实属无意。",
         "DS小屋也就算了，我老人家一会儿工夫就能让其复原，可你吵了我美梦，这个账要找你算。",
         "TE",
         "CC与他过招",
         "CC解释来意",
         "CC赶紧逃离",
         "C1",
         "C2",
         "X2",
         "TS",
         "US晚辈一时好奇，砸了前辈房子，实属无意之过，我愿意留下将房子恢复原样，以求前辈谅解。",
         "DS好啊，你有这本事我也就没的说了。不过，老人家我现在要睡觉，你能在半日内完工？不耽误老朽美梦？",
         "US啊！……前辈，这不是开玩笑吧？",
         "DS还是让开吧，老朽要不了半个时辰。",
         "US前辈果然高明，晚辈对您的敬仰有如滔滔江水，奔流不息。",
         "DS算了，不跟你这乳臭未干的小子计较。",
         "US敢问前辈江湖名号？",
         "DS一边凉快去。",
         "US“一边凉快去”？好名字啊，晚辈从来没听过这么有个性的名号，前辈果真是真人不露相。",
         "DS你还真罗唆，想那唐僧取经之时由于罗唆成为天上人间人人厌，你是唐僧转世啊？还不快走？趁着老朽心情好，不想扒你的皮吃你的肉。",
         "TE",
         "X3",
         "TS",
         "US前辈误会了，晚辈是受一位朋友之托，来寻逍遥老人。",
         "DS找我何事？",
         "US果然是前辈。",
         "US此乃方姑娘托付，一定要亲自交给前辈。",
         "DS少侠，多亏你跑一趟了。",
         "LD",
         "N成功送信！",
         "DS少侠，这里有块玉佩，赠给有缘人，望笑纳。",
         "LJ",
         "N得到玲珑玉佩！",
         "TE",
         "XE",
         "UDL",
         "UAM-32,80",
         "C3",
         "UT赶紧走，这老家伙不好惹。",
         "UDL",
         "UAM-32,80",
         "CE"
   };

   /**
    * A single text block between TS and TE, with an LD entry followed by an N line, the same
    * pairing used in dialogueFive.
    */
   public static final String[] dialogueSix = new String[] {
         "UDR",
         "UAP5,80",
         "DDL",
         "DAP40,80",
         "Z10",
         "TS",
         "DS今天算你小子走运。不理你了，盖房子睡觉。",
         "US且慢，想必前辈就是传说中的逍遥老人？",
         "DS不是。你找错人了。",
         "US阁下不必惊慌，是百花楼的方姑娘托我带来这信件。",
         "DS好，没你事了，等我睡醒再看。",
         "LD",
         "N成功送信！",
         "TE",
         "UDL",
         "UAM-32,80"
   };

   /**
    * Opens with the same five entries as dialogueEight and ends with the same UDL, UAM-32,80 pair
    * after TE.
    */
   public static final String[] dialogueSeven = new String[] {
         "UDR",
         "UAP5,80",
         "DDL",
         "DAP40,80",
         "Z10",
         "TS",
         "DS你小子有两下子啊，不理你了，盖房子睡觉。",
         "US前辈能三两下功夫盖好房子，必是高人，请教前辈大名。",
         "DS哼，还说风凉话，欺负我老人家一把老骨头，多年未活动。",
         "US晚辈岂敢，有事在身，来日再向前辈讨教。",
         "TE",
         "UDL",
         "UAM-32,80"
   };

   public static final String[] dialogueEight = new String[] {
         "UDR",
         "UAP5,80",
         "DDL",
         "DAP40,80",
         "Z10",
         "TS",
         "US敢问前辈是何等高人？竟有如此神功，晚辈算是开了见识。",
         "DS行不更名，坐不改姓，张逍遥是也。",
         "US江湖人称“逍遥老人”可是前辈？",
         "DS正是在下。",
         "US晚辈有眼不识逍遥，还望前辈见谅。",
         "DS看你也不象个坏人，不过老人家我现在睡觉是头等大事……",
         "US……真是个老顽童，和伯通哥哥有的一拼了。",
         "TE",
         "UDL",
         "UAM-32,80"
   };

   /**
    * Ends at TE with no trailing entries, unlike the scenes that append UDL and a UAM entry after
    * it.
    */
   public static final String[] dialogueNine = new String[] {
         "DDR",
         "DAP30,75",
         "UDL",
         "UAP176,100",
         "UAM120,100",
         "TS",
         "USKao，又来个丑八怪。",
         "DS你说谁呢，小子？",
         "US你长这么丑，简直是对不起党和人民，污染市容，今天我就要为民除害！",
         "DS说你没见识吧，真是村里来的，现在流行美女配野兽，黑猩猩都有老婆，我好歹要比金刚帅。",
         "US受死吧！",
         "TE"
   };

   /**
    * Reuses DAP30,75 from dialogueNine. Its only entry after TE is UAM-32,100.
    */
   public static final String[] dialogueTen = new String[] {
         "DDR",
         "DAP30,75",
         "UDL",
         "UAP120,100",
         "Z10",
         "TS",
         "DS想不到，老子会败在你小子手下！",
         "US无谓多说，我还要赶路，就此别过。",
         "TE",
         "UAM-32,100"
   };

   /**
    * Private, so no code outside this class can construct it, and the arrays are reached
    * statically.
    */
   private StoryScripts() {
      // Any exception from AssetLoader.getInstance is logged and swallowed, so construction still
      // completes. The returned instance is discarded.
      try {
         AssetLoader.getInstance();
      } catch (Exception ex) {
         Utils.logException(ex);
      }

   }
}
