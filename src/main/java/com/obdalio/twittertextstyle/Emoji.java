/*
 * Maps lowercase words to emoji strings through two static lists kept in step by position, and
 * appends the matching emoji to a word. The constructor fills both lists. withEmoji lowercases its
 * argument, finds the first equal name, and returns the argument followed by the emoji at that
 * same index. Because the lists and the last result are static, every instance and every caller
 * shares one table. A word with no entry comes back unchanged.
 */
package com.obdalio.twittertextstyle;

import java.util.ArrayList;

public class Emoji {
    /**
     * Holds the emoji picked by the latest withEmoji call, or an empty string when that word had
     * no entry; it keeps this value between calls.
     */
    public static String string_of_emoji = "";
    /**
     * Lookup keys, all stored in lowercase so they can equal the lowercased input; a key
     * containing an uppercase letter could never match.
     */
    public static ArrayList<String> name = new ArrayList<>();//name of actual emoji
    /**
     * Emoji values: the entry at index i belongs to name.get(i), so every add to one list is
     * paired with an add to the other in the same order.
     */
    public static ArrayList<String> emoji = new ArrayList<>();//actual emoji

    /**
     * Each new instance clears and refills the shared lists. Until the first instance is made,
     * both lists are empty and withEmoji returns its input unchanged.
     */
    public Emoji() {
        // Clearing first keeps a second construction from appending another copy of every pair;
        // without it the lists would grow on each new Emoji(), though lookups would still hit the
        // first copies.
        name.clear();
        emoji.clear();

        // The trailing //N counts pairs from 1, so the list index is N minus 1 and "boy" sits at
        // index 0. Inserting a pair in the middle shifts the index of every later pair.
        name.add("boy");//1
        emoji.add("\uD83D\uDC66\uD83C\uDFFB");

        name.add("smile");//2
        emoji.add("\uD83D\uDE02");

        name.add("laugh");//3
        emoji.add("\uD83E\uDD23");

        name.add("sleeping");//4
        emoji.add("\uD83D\uDE34");

        name.add("angry");//5
        emoji.add("\uD83D\uDE21");

        name.add("crying");//6
        emoji.add("\uD83D\uDE2D");

        name.add("tension");//7
        emoji.add("\uD83D\uDE25");

        name.add("yummy");//8
        emoji.add("\uD83D\uDE0B");

        name.add("kiss");//9
        emoji.add("\uD83D\uDE18");

        name.add("loving");//10
        emoji.add("\uD83D\uDE0D");

        name.add("awesome");//11
        emoji.add("\uD83D\uDE07");

        name.add("sick");//12
        emoji.add("\uD83E\uDD12");

        name.add("alien");//13
        emoji.add("\uD83D\uDC7D");

        // "friend" is added again at //218; indexOf stops here at index 13, so withEmoji("Friend")
        // always gets this value and the later pair is never returned.
        name.add("friend");//14
        emoji.add("\uD83E\uDD1D");

        name.add("super");//15
        emoji.add("\uD83D\uDC4C\uD83C\uDFFC");

        name.add("punch");//16
        emoji.add("\uD83D\uDC4A\uD83C\uDFFC");

        name.add("lips");//17
        emoji.add("\uD83D\uDC44");

        name.add("tongue");//18
        emoji.add("\uD83D\uDC45");

        name.add("ear");//19
        emoji.add("\uD83D\uDC42\uD83C\uDFFC");

        name.add("leg");//20
        emoji.add("\uD83D\uDC63");

        name.add("eye");//21
        emoji.add("\uD83D\uDC41");

        name.add("nailpolish");//22
        emoji.add("\uD83D\uDC85\uD83C\uDFFC");

        name.add("strong");//23
        emoji.add("\uD83D\uDCAA\uD83C\uDFFC");

        name.add("listen");//24
        emoji.add("\uD83D\uDDE3");

        name.add("girl");//25
        emoji.add("\uD83D\uDC71\uD83C\uDFFC\u200D\u2640");

        name.add("lady");//26
        emoji.add("\uD83D\uDC69\uD83C\uDFFB");

        name.add("police");//27
        emoji.add("\uD83D\uDC6E\uD83C\uDFFB");

        name.add("laptop");//28
        emoji.add("\uD83D\uDC69\uD83C\uDFFB\u200D\uD83D\uDCBB");

        name.add("teacher");//29
        emoji.add("\uD83D\uDC68\uD83C\uDFFB\u200D\uD83C\uDFEB");

        name.add("queen");//30
        emoji.add("\uD83D\uDC78\uD83C\uDFFC");

        name.add("baby");//31
        emoji.add("\uD83D\uDC7C\uD83C\uDFFC");

        name.add("haricut");//32
        emoji.add("\uD83D\uDC87\uD83C\uDFFB\u200D\u2642");

        name.add("massage");//33
        emoji.add("\uD83D\uDC86\uD83C\uDFFB\u200D\u2642");

        // A multi-word name matches only when the whole input equals it, spaces included:
        // withEmoji("made for each other") finds index 33, but "made" alone finds nothing.
        name.add("made for each other");//34
        emoji.add("\uD83D\uDC69\u200D\u200D\uD83D\uDC8B\u200D\uD83D\uDC69");

        name.add("family");//35
        emoji.add("\uD83D\uDC68\u200D\uD83D\uDC69\u200D\uD83D\uDC67\u200D\uD83D\uDC67");

        name.add("tshirt");//36
        emoji.add("\uD83D\uDC55");

        name.add("pant");//37
        emoji.add("\uD83D\uDC56");

        name.add("shirt");//38
        emoji.add("\uD83D\uDC54");

        name.add("hat");//39
        emoji.add("\uD83D\uDC52");

        // Matching is exact on the spelling stored here, so only input spelled "gogals", in any
        // letter case, reaches this entry.
        name.add("gogals");//40
        emoji.add("\uD83D\uDD76");

        name.add("umbrella");//41
        emoji.add("☂");

        name.add("purse");//42
        emoji.add("\uD83D\uDC5B");

        name.add("shoes");//43
        emoji.add("\uD83D\uDC5E");

        name.add("walk");//44
        emoji.add("\uD83D\uDEB6\uD83C\uDFFB");

        name.add("run");//45
        emoji.add("\uD83C\uDFC3\uD83C\uDFFB\u200D\u2640");

        name.add("dance");//46
        emoji.add("\uD83D\uDC83\uD83C\uDFFB");

        name.add("puppy");//47
        emoji.add("\uD83D\uDC36");

        name.add("tiger");//48
        emoji.add("\uD83D\uDC2F");

        name.add("lion");//49
        emoji.add("\uD83E\uDD81");

        name.add("chicken");//50
        emoji.add("\uD83D\uDC23");

        name.add("monkey");//51
        emoji.add("\uD83D\uDC12");

        name.add("bear");//52
        emoji.add("\uD83D\uDC3C");

        name.add("mouse");//53
        emoji.add("\uD83D\uDC2D");

        name.add("ant");//54
        emoji.add("\uD83D\uDC1C");

        name.add("butterfly");//55
        emoji.add("\uD83E\uDD8B");

        name.add("tree");//56
        emoji.add("\uD83C\uDF33");

        name.add("congratulations");//57
        emoji.add("\uD83D\uDC90");

        name.add("flower");//58
        emoji.add("\uD83C\uDF3A");

        name.add("star");//59
        emoji.add("⭐");

        name.add("sun");//60
        emoji.add("\uD83C\uDF1E");

        name.add("weather");//61
        emoji.add("\uD83C\uDF25");

        name.add("rainbow");//62
        emoji.add("\uD83C\uDF08");

        name.add("tornado");//63
        emoji.add("\uD83C\uDF2A");

        name.add("apple");//64
        emoji.add("\uD83C\uDF4E");

        name.add("liches");//65
        emoji.add("\uD83C\uDF52");

        name.add("banana");//66
        emoji.add("\uD83C\uDF4C");

        name.add("kiwi");//67
        emoji.add("\uD83E\uDD5D");

        name.add("corn");//68
        emoji.add("\uD83C\uDF3D");

        name.add("carrot");//69
        emoji.add("\uD83E\uDD55");

        name.add("cucumber");//70
        emoji.add("\uD83E\uDD52");

        name.add("bringle");//71
        emoji.add("\uD83C\uDF46");

        name.add("bread");//72
        emoji.add("\uD83C\uDF5E");

        name.add("burger");//73
        emoji.add("\uD83C\uDF54");

        name.add("chips");//74
        emoji.add("\uD83C\uDF5F");

        name.add("lollipop");//75
        emoji.add("\uD83C\uDF6D");

        name.add("cake");//76
        emoji.add("\uD83C\uDF82");

        name.add("ice cream");//77
        emoji.add("\uD83C\uDF67");

        name.add("beer");//78
        emoji.add("\uD83C\uDF7A");

        name.add("milk");//79
        emoji.add("\uD83C\uDF7C");

        name.add("building");//80
        emoji.add("\uD83C\uDFE2");

        name.add("white house");//81
        emoji.add("\uD83C\uDFDB");

        name.add("good night");//82
        emoji.add("\uD83C\uDF03");

        name.add("good morning");//83
        emoji.add("\uD83C\uDF05");

        name.add("mobile");//84
        emoji.add("\uD83D\uDCF1");

        // "laptop" is already at index 27. indexOf returns the first match, so withEmoji never
        // returns this entry.
        name.add("laptop");//85
        emoji.add("\uD83D\uDCBB");

        name.add("computer");//86
        emoji.add("\uD83D\uDDA5");

        name.add("cd");//87
        emoji.add("\uD83D\uDCBF");

        name.add("cd cover");//88
        emoji.add("\uD83D\uDCBD");

        name.add("floppy");//89
        emoji.add("\uD83D\uDCBE");

        name.add("camera");//90
        emoji.add("\uD83D\uDCF7");

        name.add("call");//91
        emoji.add("\uD83D\uDCDE");

        name.add("telephone");//92
        emoji.add("☎");

        name.add("movie");//93
        emoji.add("\uD83C\uDFA5");

        name.add("tv");//94
        emoji.add("\uD83D\uDCFA");

        name.add("mic");//95
        emoji.add("\uD83C\uDF99");

        name.add("alarm");//96
        emoji.add("⏰");

        name.add("torch");//97
        emoji.add("\uD83D\uDD26");

        name.add("idea");//98
        emoji.add("\uD83D\uDCA1");

        name.add("battery");//99
        emoji.add("\uD83D\uDD0B");

        name.add("settings");//100
        emoji.add("⚙");

        name.add("money");//101
        emoji.add("\uD83D\uDCB5");

        name.add("bomb");//102
        emoji.add("\uD83D\uDCA3");

        name.add("cigerrete");//103
        emoji.add("\uD83D\uDEAC");

        name.add("magic");//104
        emoji.add("\uD83D\uDD2E");

        name.add("injection");//105
        emoji.add("\uD83D\uDC89");

        name.add("temperature");//106
        emoji.add("\uD83C\uDF21");

        name.add("key");//107
        emoji.add("\uD83D\uDD11");

        name.add("shower");//108
        emoji.add("\uD83D\uDEBF");

        name.add("book");//109
        emoji.add("\uD83D\uDCD5");

        name.add("calendar");//110
        emoji.add("\uD83D\uDCC6");

        name.add("paper");//111
        emoji.add("\uD83D\uDCC4");

        name.add("message");//112
        emoji.add("✉");

        name.add("scissor");//113
        emoji.add("✂");

        name.add("pin");//114
        emoji.add("\uD83D\uDCCE");
        name.add("zoom");//115
        emoji.add("\uD83D\uDD0D");

        name.add("lock");//116
        emoji.add("\uD83D\uDD12");

        name.add("unlock");//117
        emoji.add("\uD83D\uDD13");

        name.add("love");//118
        emoji.add("❤");

        name.add("breakup");//119
        emoji.add("\uD83D\uDC94");

        name.add("om");//120
        emoji.add("\uD83D\uDD49");

        name.add("id");//121
        emoji.add("\uD83C\uDD94");

        // These names are ordinary strings: withEmoji("False") lowercases to "false", finds index
        // 121 and returns "False" followed by emoji.get(121).
        name.add("false");//122
        emoji.add("❌");

        name.add("true");//123
        emoji.add("✅");

        name.add("badge");//124
        emoji.add("\uD83D\uDD30");

        name.add("warning");//125
        emoji.add("⚠");

        name.add("signal");//126
        emoji.add("\uD83D\uDCF6");

        name.add("ok");//127
        emoji.add("\uD83C\uDD97");

        name.add("right");//128
        emoji.add("➡");

        name.add("left");//129
        emoji.add("⬅");

        name.add("top");//130
        emoji.add("⬆");

        name.add("bottom");//131
        emoji.add("⬇");

        name.add("plus");//132
        emoji.add("➕");

        name.add("div");//133
        emoji.add("➗");

        name.add("mul");//134
        emoji.add("✖");

        name.add("tm");//135
        emoji.add("™");

        name.add("bullet");//136
        emoji.add("\uD83D\uDD34");

        name.add("speaker");//137
        emoji.add("\uD83D\uDD08");

        name.add("reminder");//138
        emoji.add("\uD83D\uDD14");

        // Clock times are matched as exact strings, so "1:00" finds index 138, while "01:00" or
        // "1:30" find no entry and are returned unchanged.
        name.add("1:00");//139
        emoji.add("\uD83D\uDD50");

        name.add("2:00");//140
        emoji.add("\uD83D\uDD51");

        name.add("3:00");//141
        emoji.add("\uD83D\uDD52");

        name.add("4:00");//142
        emoji.add("\uD83D\uDD53");

        name.add("5:00");//143
        emoji.add("\uD83D\uDD54");

        name.add("6:00");//144
        emoji.add("\uD83D\uDD55");

        name.add("7:00");//145
        emoji.add("\uD83D\uDD56");

        name.add("8:00"); //146
        emoji.add("\uD83D\uDD57");

        name.add("9:00");//147
        emoji.add("\uD83D\uDD58");

        name.add("10:00");//148
        emoji.add("\uD83D\uDD59");

        name.add("11:00");//149
        emoji.add("\uD83D\uDD5A");

        name.add("12:00");//150
        emoji.add("\uD83D\uDD5B");

        name.add("think");//151
        emoji.add("\uD83D\uDCAD");

        name.add("win");//152
        emoji.add("\uD83C\uDFC1");

        name.add("fax");//153
        emoji.add("\uD83D\uDCE0");

        name.add("time");//154
        emoji.add("⏳");

        name.add("satalite");//155
        emoji.add("\uD83D\uDEF0");

        name.add("rocket");//156
        emoji.add("\uD83D\uDE80");

        name.add("statue");//157
        emoji.add("\uD83D\uDDFD");

        name.add("ropeway");//158
        emoji.add("\uD83D\uDEA0");

        name.add("scate");//159
        emoji.add("\uD83D\uDEF4");

        name.add("gym");//160
        emoji.add("\uD83C\uDFCB\uD83C\uDFFB\u200D\u2640");

        name.add("playing");//161
        emoji.add("⛹");

        name.add("takoz");//162
        emoji.add("\uD83C\uDF2E");

        name.add("cheese");//163
        emoji.add("\uD83E\uDDC0");

        name.add("rice");//164
        emoji.add("\uD83C\uDF5A");

        name.add("eag");//165
        emoji.add("\uD83E\uDD5A");

        name.add("rose");//166
        emoji.add("\uD83C\uDF39");

        name.add("snowman");//167
        emoji.add("⛄");

        name.add("cloud");//168
        emoji.add("\uD83C\uDF2B");

        name.add("wave");//169
        emoji.add("\uD83D\uDC4B\uD83C\uDFFB");

        name.add("hands");//170
        emoji.add("\uD83D\uDC50\uD83C\uDFFC");

        name.add("danger");//171
        emoji.add("☠");

        name.add("sewage");//172
        emoji.add("\uD83D\uDCA9");

        name.add("hollowance");//173
        emoji.add("\uD83C\uDF83");

        name.add("cat");//174
        emoji.add("\uD83D\uDE3A");

        name.add("thinking");//175
        emoji.add("\uD83E\uDD14");

        name.add("jocker");//176
        emoji.add("\uD83E\uDD21");

        name.add("evil");//177
        emoji.add("\uD83D\uDE08");

        name.add("kissing");//178
        emoji.add("\uD83D\uDC8B");

        name.add("ring");//179
        emoji.add("\uD83D\uDC8D");

        // Punctuation names work like words: withEmoji("?") returns "?" followed by
        // emoji.get(179).
        name.add("?");//180
        emoji.add("❓");

        name.add("!");//181
        emoji.add("❗");

        name.add("atm");//182
        emoji.add("\uD83C\uDFE7");

        // Name "0" is the plain digit string, so withEmoji("0") returns "0" followed by this entry.
        name.add("0");//183
        emoji.add("0\u20E3");

        name.add("1");//184
        emoji.add("1\u20E3");

        name.add("2");//185
        emoji.add("2\u20E3");

        name.add("3");//186
        emoji.add("3\u20E3");

        name.add("4");//187
        emoji.add("4\u20E3");

        name.add("5");//188
        emoji.add("5\u20E3");

        name.add("6");//189
        emoji.add("6\u20E3");

        name.add("7");//190
        emoji.add("7\u20E3");

        name.add("8");//191
        emoji.add("8\u20E3");

        name.add("9");//192
        emoji.add("9\u20E3");

        // Because the whole input must equal a name, "10" resolves to index 192 here rather than
        // to the separate "1" and "0" entries.
        name.add("10");//193
        emoji.add("\uD83D\uDD1F");

        name.add("$");//194
        emoji.add("\uD83D\uDCB2");

        name.add("dice");//195
        emoji.add("\uD83C\uDFB2");

        name.add("soup");//196
        emoji.add("\uD83C\uDF75");

        name.add("leaf");//197
        emoji.add("\uD83C\uDF3F");

        name.add("mashroom");//198
        emoji.add("\uD83C\uDF44");

        name.add("world");//199
        emoji.add("\uD83C\uDF0E");

        name.add("fire");//200
        emoji.add("\uD83D\uDD25");

        name.add("pig");//201
        emoji.add("\uD83D\uDC37");

        name.add("snake");//202
        emoji.add("\uD83D\uDC0D");

        name.add("bee");//203
        emoji.add("\uD83D\uDC1D");

        name.add("spider");//204
        emoji.add("\uD83D\uDD77");

        name.add("santa");//205
        emoji.add("\uD83C\uDF85\uD83C\uDFFC");

        name.add("sandle");//206
        emoji.add("\uD83D\uDC60");

        name.add("bag");//207
        emoji.add("\uD83C\uDF92");

        // "jaan" and "jaanu" hold the same escape sequence, so both produce identical output;
        // values may repeat freely because only names drive the lookup.
        name.add("jaan");//208
        emoji.add("\uD83D\uDC98");

        name.add("jaanu");//209
        emoji.add("\uD83D\uDC98");

        name.add("diku");//210
        emoji.add("\uD83D\uDC93");

        name.add("sweetu");//211
        emoji.add("\uD83D\uDC9C");

        name.add("babu");//212
        emoji.add("\uD83D\uDC95");

        name.add("missing");//213
        emoji.add("\uD83D\uDC8F");

        name.add("happy");//214
        emoji.add("☺");

        name.add("sad");//215
        emoji.add("☹");

        name.add("boaring");//216
        emoji.add("\uD83D\uDE16");

        name.add("speachless");//217
        emoji.add("\uD83D\uDE36");

        name.add("friend");//218
        emoji.add("\uD83D\uDC69\u200D\uD83C\uDF3E");

        name.add("hello");//219
        emoji.add("\uD83D\uDD90\uD83C\uDFFC");

        name.add("hi");//220
        emoji.add("\uD83D\uDE4B\uD83C\uDFFB");

        // Only the complete phrase "how are you" matches; a sentence that merely contains it is
        // returned unchanged.
        name.add("how are you");//221
        emoji.add("\uD83E\uDD37\uD83C\uDFFB\u200D");

        // Last pair, at index 221. Pairs appended after it leave every earlier index, and so every
        // current lookup, unchanged.
        name.add("good");//222
        emoji.add("\uD83D\uDC4D\uD83C\uDFFC");

    }

    /**
     * Returns s with the emoji for its lowercased form appended, or s unchanged if the word is
     * unknown. For example, withEmoji("Smile") returns "Smile" plus emoji.get(1). A null s throws
     * NullPointerException.
     */
    public static String withEmoji(String s) {

        // Reset on every call so that an unknown word does not pick up the emoji left in this
        // static field by the previous call.
        string_of_emoji = "";

        if (name.contains(s.toLowerCase())) {

            // This uses the same lowercased key as the contains check, so n is at least 0 here.
            // indexOf returns the earliest position, which decides which pair wins when a name is
            // repeated.
            int n = name.indexOf(s.toLowerCase());
            // Reads the value at the same index from the parallel list; for example,
            // withEmoji("HAPPY") gives n = 213 and the value added beside "happy".
            string_of_emoji = emoji.get(n);
        }
        // The argument keeps its original case and the emoji is appended directly with no space,
        // so "Cat" becomes "Cat" followed by emoji.get(173).
        return s + string_of_emoji;
    }
}
