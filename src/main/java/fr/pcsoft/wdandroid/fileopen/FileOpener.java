/*
 * Opens a URI or a local file on Android by building an Intent and starting it from the current
 * activity. Every literal it uses comes from a table of strings decoded once when the class loads:
 * decode XORs each character with a five-value key, and toChars first adjusts one-character input.
 * open reads the part before the first colon; if it matches the file scheme, open checks that the
 * file exists and asks getMimeType for a type. A known type is attached to the Intent; otherwise
 * open shows a four-item chooser dialog and waits in MessagePump.pumpModal until it returns.
 * Launch failures become DetailedException.
 */
package fr.pcsoft.wdandroid.fileopen;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import fr.pcsoft.wdjava.framework.codepage.FileUtils;
import fr.pcsoft.wdjava.framework.exception.DetailedException;
import fr.pcsoft.wdjava.framework.ihm.activite.ActiviteHolder;
import fr.pcsoft.wdjava.framework.ressource.message.WDMSG;

import java.io.File;

/**
 * Holds only static members, so callers use FileOpener.getMimeType and FileOpener.open directly.
 * All shared state is the decoded constants, written during class initialisation and only read
 * afterwards. Nothing here changes that state, so calls from several threads see the same table
 * once the class has loaded.
 */
public class FileOpener {

  /**
   * Decoded before the static block runs, because static initialisers execute in source order.
   * decode does not read decodedStrings, so this order is harmless. open uses this value in two
   * ways: it compares the text before the first colon, colon included, against it ignoring case,
   * and it uses it as the scheme when the input has no colon at all. Input without a colon
   * therefore always takes the local-file branch.
   */
  private static final String fileScheme = decode(toChars(""));

  /**
   * Indexed lookup table for every literal that getMimeType and open need, with valid indices 0 to
   * 345. Callers use fixed indices, so an index of 346 or more, or a change that shrinks the
   * array, would throw ArrayIndexOutOfBoundsException while this method or getMimeType runs. Until
   * the static block has finished, every slot holds null. Any other static initialiser placed
   * above the block that read the table would therefore see nulls.
   */
  private static final String[] decodedStrings = new String[346];
  private static final int VALUE_ZERO = 0;
  private static final int VALUE_ONE = 1;
  private static final int VALUE_TWO = 2;
  private static final int VALUE_THREE = 3;
  static {
    // Fills each slot exactly once, in index order, when the JVM initialises the class. decode
    // interns each result, so slots with equal contents hold the same String instance. Comparisons
    // elsewhere still use equals or equalsIgnoreCase, so they do not depend on that identity. Each
    // call goes through toChars, so one-character entries get the extra XOR there before decode
    // runs. If any decode call threw here, class initialisation would fail, and later uses of
    // FileOpener would fail with NoClassDefFoundError.
    decodedStrings[0] = decode(toChars(""));
    decodedStrings[1] = decode(toChars(""));
    decodedStrings[2] = decode(toChars(""));
    decodedStrings[3] = decode(toChars(""));
    decodedStrings[4] = decode(toChars(""));
    decodedStrings[5] = decode(toChars(""));
    decodedStrings[6] = decode(toChars(""));
    decodedStrings[7] = decode(toChars(""));
    decodedStrings[8] = decode(toChars(""));
    decodedStrings[9] = decode(toChars(""));
    decodedStrings[10] = decode(toChars(""));
    decodedStrings[11] = decode(toChars(""));
    decodedStrings[12] = decode(toChars(""));
    decodedStrings[13] = decode(toChars(""));
    decodedStrings[14] = decode(toChars(""));
    decodedStrings[15] = decode(toChars(""));
    decodedStrings[16] = decode(toChars(""));
    decodedStrings[17] = decode(toChars(""));
    decodedStrings[18] = decode(toChars(""));
    decodedStrings[19] = decode(toChars(""));
    decodedStrings[20] = decode(toChars(""));
    decodedStrings[21] = decode(toChars(""));
    decodedStrings[22] = decode(toChars(""));
    decodedStrings[23] = decode(toChars(""));
    decodedStrings[24] = decode(toChars(""));
    decodedStrings[25] = decode(toChars(""));
    decodedStrings[26] = decode(toChars(""));
    decodedStrings[27] = decode(toChars(""));
    decodedStrings[28] = decode(toChars(""));
    decodedStrings[29] = decode(toChars(""));
    decodedStrings[30] = decode(toChars(""));
    decodedStrings[31] = decode(toChars(""));
    decodedStrings[32] = decode(toChars(""));
    decodedStrings[33] = decode(toChars(""));
    decodedStrings[34] = decode(toChars(""));
    decodedStrings[35] = decode(toChars(""));
    decodedStrings[36] = decode(toChars(""));
    decodedStrings[37] = decode(toChars(""));
    decodedStrings[38] = decode(toChars(""));
    decodedStrings[39] = decode(toChars(""));
    decodedStrings[40] = decode(toChars(""));
    decodedStrings[41] = decode(toChars(""));
    decodedStrings[42] = decode(toChars(""));
    decodedStrings[43] = decode(toChars(""));
    decodedStrings[44] = decode(toChars(""));
    decodedStrings[45] = decode(toChars(""));
    decodedStrings[46] = decode(toChars(""));
    decodedStrings[47] = decode(toChars(""));
    decodedStrings[48] = decode(toChars(""));
    decodedStrings[49] = decode(toChars(""));
    decodedStrings[50] = decode(toChars(""));
    decodedStrings[51] = decode(toChars(""));
    decodedStrings[52] = decode(toChars(""));
    decodedStrings[53] = decode(toChars(""));
    decodedStrings[54] = decode(toChars(""));
    decodedStrings[55] = decode(toChars(""));
    decodedStrings[56] = decode(toChars(""));
    decodedStrings[57] = decode(toChars(""));
    decodedStrings[58] = decode(toChars(""));
    decodedStrings[59] = decode(toChars(""));
    decodedStrings[60] = decode(toChars(""));
    decodedStrings[61] = decode(toChars(""));
    decodedStrings[62] = decode(toChars(""));
    decodedStrings[63] = decode(toChars(""));
    decodedStrings[64] = decode(toChars(""));
    decodedStrings[65] = decode(toChars(""));
    decodedStrings[66] = decode(toChars(""));
    decodedStrings[67] = decode(toChars(""));
    decodedStrings[68] = decode(toChars(""));
    decodedStrings[69] = decode(toChars(""));
    decodedStrings[70] = decode(toChars(""));
    decodedStrings[71] = decode(toChars(""));
    decodedStrings[72] = decode(toChars(""));
    decodedStrings[73] = decode(toChars(""));
    decodedStrings[74] = decode(toChars(""));
    decodedStrings[75] = decode(toChars(""));
    decodedStrings[76] = decode(toChars(""));
    decodedStrings[77] = decode(toChars(""));
    decodedStrings[78] = decode(toChars(""));
    decodedStrings[79] = decode(toChars(""));
    decodedStrings[80] = decode(toChars(""));
    decodedStrings[81] = decode(toChars(""));
    decodedStrings[82] = decode(toChars(""));
    decodedStrings[83] = decode(toChars(""));
    decodedStrings[84] = decode(toChars(""));
    decodedStrings[85] = decode(toChars(""));
    decodedStrings[86] = decode(toChars(""));
    decodedStrings[87] = decode(toChars(""));
    decodedStrings[88] = decode(toChars(""));
    decodedStrings[89] = decode(toChars(""));
    decodedStrings[90] = decode(toChars(""));
    decodedStrings[91] = decode(toChars(""));
    decodedStrings[92] = decode(toChars(""));
    decodedStrings[93] = decode(toChars(""));
    decodedStrings[94] = decode(toChars(""));
    decodedStrings[95] = decode(toChars(""));
    decodedStrings[96] = decode(toChars(""));
    decodedStrings[97] = decode(toChars(""));
    decodedStrings[98] = decode(toChars(""));
    decodedStrings[99] = decode(toChars(""));
    decodedStrings[100] = decode(toChars(""));
    decodedStrings[101] = decode(toChars(""));
    decodedStrings[102] = decode(toChars(""));
    decodedStrings[103] = decode(toChars(""));
    decodedStrings[104] = decode(toChars(""));
    decodedStrings[105] = decode(toChars(""));
    decodedStrings[106] = decode(toChars(""));
    decodedStrings[107] = decode(toChars(""));
    decodedStrings[108] = decode(toChars(""));
    decodedStrings[109] = decode(toChars(""));
    decodedStrings[110] = decode(toChars(""));
    decodedStrings[111] = decode(toChars(""));
    decodedStrings[112] = decode(toChars(""));
    decodedStrings[113] = decode(toChars(""));
    decodedStrings[114] = decode(toChars(""));
    decodedStrings[115] = decode(toChars(""));
    decodedStrings[116] = decode(toChars(""));
    decodedStrings[117] = decode(toChars(""));
    decodedStrings[118] = decode(toChars(""));
    decodedStrings[119] = decode(toChars(""));
    decodedStrings[120] = decode(toChars(""));
    decodedStrings[121] = decode(toChars(""));
    decodedStrings[122] = decode(toChars(""));
    decodedStrings[123] = decode(toChars(""));
    decodedStrings[124] = decode(toChars(""));
    decodedStrings[125] = decode(toChars(""));
    decodedStrings[126] = decode(toChars(""));
    decodedStrings[127] = decode(toChars(""));
    decodedStrings[128] = decode(toChars(""));
    decodedStrings[129] = decode(toChars(""));
    decodedStrings[130] = decode(toChars(""));
    decodedStrings[131] = decode(toChars(""));
    decodedStrings[132] = decode(toChars(""));
    decodedStrings[133] = decode(toChars(""));
    decodedStrings[134] = decode(toChars(""));
    decodedStrings[135] = decode(toChars(""));
    decodedStrings[136] = decode(toChars(""));
    decodedStrings[137] = decode(toChars(""));
    decodedStrings[138] = decode(toChars(""));
    decodedStrings[139] = decode(toChars(""));
    decodedStrings[140] = decode(toChars(""));
    decodedStrings[141] = decode(toChars(""));
    decodedStrings[142] = decode(toChars(""));
    decodedStrings[143] = decode(toChars(""));
    decodedStrings[144] = decode(toChars(""));
    decodedStrings[145] = decode(toChars(""));
    decodedStrings[146] = decode(toChars(""));
    decodedStrings[147] = decode(toChars(""));
    decodedStrings[148] = decode(toChars(""));
    decodedStrings[149] = decode(toChars(""));
    decodedStrings[150] = decode(toChars(""));
    decodedStrings[151] = decode(toChars(""));
    decodedStrings[152] = decode(toChars(""));
    decodedStrings[153] = decode(toChars(""));
    decodedStrings[154] = decode(toChars(""));
    decodedStrings[155] = decode(toChars(""));
    decodedStrings[156] = decode(toChars(""));
    decodedStrings[157] = decode(toChars(""));
    decodedStrings[158] = decode(toChars(""));
    decodedStrings[159] = decode(toChars(""));
    decodedStrings[160] = decode(toChars(""));
    decodedStrings[161] = decode(toChars(""));
    decodedStrings[162] = decode(toChars(""));
    decodedStrings[163] = decode(toChars(""));
    decodedStrings[164] = decode(toChars(""));
    decodedStrings[165] = decode(toChars(""));
    decodedStrings[166] = decode(toChars(""));
    decodedStrings[167] = decode(toChars(""));
    decodedStrings[168] = decode(toChars(""));
    decodedStrings[169] = decode(toChars(""));
    decodedStrings[170] = decode(toChars(""));
    decodedStrings[171] = decode(toChars(""));
    decodedStrings[172] = decode(toChars(""));
    decodedStrings[173] = decode(toChars(""));
    decodedStrings[174] = decode(toChars(""));
    decodedStrings[175] = decode(toChars(""));
    decodedStrings[176] = decode(toChars(""));
    decodedStrings[177] = decode(toChars(""));
    decodedStrings[178] = decode(toChars(""));
    decodedStrings[179] = decode(toChars(""));
    decodedStrings[180] = decode(toChars(""));
    decodedStrings[181] = decode(toChars(""));
    decodedStrings[182] = decode(toChars(""));
    decodedStrings[183] = decode(toChars(""));
    decodedStrings[184] = decode(toChars(""));
    decodedStrings[185] = decode(toChars(""));
    decodedStrings[186] = decode(toChars(""));
    decodedStrings[187] = decode(toChars(""));
    decodedStrings[188] = decode(toChars(""));
    decodedStrings[189] = decode(toChars(""));
    decodedStrings[190] = decode(toChars(""));
    decodedStrings[191] = decode(toChars(""));
    decodedStrings[192] = decode(toChars(""));
    decodedStrings[193] = decode(toChars(""));
    decodedStrings[194] = decode(toChars(""));
    decodedStrings[195] = decode(toChars(""));
    decodedStrings[196] = decode(toChars(""));
    decodedStrings[197] = decode(toChars(""));
    decodedStrings[198] = decode(toChars(""));
    decodedStrings[199] = decode(toChars(""));
    decodedStrings[200] = decode(toChars(""));
    decodedStrings[201] = decode(toChars(""));
    decodedStrings[202] = decode(toChars(""));
    decodedStrings[203] = decode(toChars(""));
    decodedStrings[204] = decode(toChars(""));
    decodedStrings[205] = decode(toChars(""));
    decodedStrings[206] = decode(toChars(""));
    decodedStrings[207] = decode(toChars(""));
    decodedStrings[208] = decode(toChars(""));
    decodedStrings[209] = decode(toChars(""));
    decodedStrings[210] = decode(toChars(""));
    decodedStrings[211] = decode(toChars(""));
    decodedStrings[212] = decode(toChars(""));
    decodedStrings[213] = decode(toChars(""));
    decodedStrings[214] = decode(toChars(""));
    decodedStrings[215] = decode(toChars(""));
    decodedStrings[216] = decode(toChars(""));
    decodedStrings[217] = decode(toChars(""));
    decodedStrings[218] = decode(toChars(""));
    decodedStrings[219] = decode(toChars(""));
    decodedStrings[220] = decode(toChars(""));
    decodedStrings[221] = decode(toChars(""));
    decodedStrings[222] = decode(toChars(""));
    decodedStrings[223] = decode(toChars(""));
    decodedStrings[224] = decode(toChars(""));
    decodedStrings[225] = decode(toChars(""));
    decodedStrings[226] = decode(toChars(""));
    decodedStrings[227] = decode(toChars(""));
    decodedStrings[228] = decode(toChars(""));
    decodedStrings[229] = decode(toChars(""));
    decodedStrings[230] = decode(toChars(""));
    decodedStrings[231] = decode(toChars(""));
    decodedStrings[232] = decode(toChars(""));
    decodedStrings[233] = decode(toChars(""));
    decodedStrings[234] = decode(toChars(""));
    decodedStrings[235] = decode(toChars(""));
    decodedStrings[236] = decode(toChars(""));
    decodedStrings[237] = decode(toChars(""));
    decodedStrings[238] = decode(toChars(""));
    decodedStrings[239] = decode(toChars(""));
    decodedStrings[240] = decode(toChars(""));
    decodedStrings[241] = decode(toChars(""));
    decodedStrings[242] = decode(toChars(""));
    decodedStrings[243] = decode(toChars(""));
    decodedStrings[244] = decode(toChars(""));
    decodedStrings[245] = decode(toChars(""));
    decodedStrings[246] = decode(toChars(""));
    decodedStrings[247] = decode(toChars(""));
    decodedStrings[248] = decode(toChars(""));
    decodedStrings[249] = decode(toChars(""));
    decodedStrings[250] = decode(toChars(""));
    decodedStrings[251] = decode(toChars(""));
    decodedStrings[252] = decode(toChars(""));
    decodedStrings[253] = decode(toChars(""));
    decodedStrings[254] = decode(toChars(""));
    decodedStrings[255] = decode(toChars(""));
    decodedStrings[256] = decode(toChars(""));
    decodedStrings[257] = decode(toChars(""));
    decodedStrings[258] = decode(toChars(""));
    decodedStrings[259] = decode(toChars(""));
    decodedStrings[260] = decode(toChars(""));
    decodedStrings[261] = decode(toChars(""));
    decodedStrings[262] = decode(toChars(""));
    decodedStrings[263] = decode(toChars(""));
    decodedStrings[264] = decode(toChars(""));
    decodedStrings[265] = decode(toChars(""));
    decodedStrings[266] = decode(toChars(""));
    decodedStrings[267] = decode(toChars(""));
    decodedStrings[268] = decode(toChars(""));
    decodedStrings[269] = decode(toChars(""));
    decodedStrings[270] = decode(toChars(""));
    decodedStrings[271] = decode(toChars(""));
    decodedStrings[272] = decode(toChars(""));
    decodedStrings[273] = decode(toChars(""));
    decodedStrings[274] = decode(toChars(""));
    decodedStrings[275] = decode(toChars(""));
    decodedStrings[276] = decode(toChars(""));
    decodedStrings[277] = decode(toChars(""));
    decodedStrings[278] = decode(toChars(""));
    decodedStrings[279] = decode(toChars(""));
    decodedStrings[280] = decode(toChars(""));
    decodedStrings[281] = decode(toChars(""));
    decodedStrings[282] = decode(toChars(""));
    decodedStrings[283] = decode(toChars(""));
    decodedStrings[284] = decode(toChars(""));
    decodedStrings[285] = decode(toChars(""));
    decodedStrings[286] = decode(toChars(""));
    decodedStrings[287] = decode(toChars(""));
    decodedStrings[288] = decode(toChars(""));
    decodedStrings[289] = decode(toChars(""));
    decodedStrings[290] = decode(toChars(""));
    decodedStrings[291] = decode(toChars(""));
    decodedStrings[292] = decode(toChars(""));
    decodedStrings[293] = decode(toChars(""));
    decodedStrings[294] = decode(toChars(""));
    decodedStrings[295] = decode(toChars(""));
    decodedStrings[296] = decode(toChars(""));
    decodedStrings[297] = decode(toChars(""));
    decodedStrings[298] = decode(toChars(""));
    decodedStrings[299] = decode(toChars(""));
    decodedStrings[300] = decode(toChars(""));
    decodedStrings[301] = decode(toChars(""));
    decodedStrings[302] = decode(toChars(""));
    decodedStrings[303] = decode(toChars(""));
    decodedStrings[304] = decode(toChars(""));
    decodedStrings[305] = decode(toChars(""));
    decodedStrings[306] = decode(toChars(""));
    decodedStrings[307] = decode(toChars(""));
    decodedStrings[308] = decode(toChars(""));
    decodedStrings[309] = decode(toChars(""));
    decodedStrings[310] = decode(toChars(""));
    decodedStrings[311] = decode(toChars(""));
    decodedStrings[312] = decode(toChars(""));
    decodedStrings[313] = decode(toChars(""));
    decodedStrings[314] = decode(toChars(""));
    decodedStrings[315] = decode(toChars(""));
    decodedStrings[316] = decode(toChars(""));
    decodedStrings[317] = decode(toChars(""));
    decodedStrings[318] = decode(toChars(""));
    decodedStrings[319] = decode(toChars(""));
    decodedStrings[320] = decode(toChars(""));
    decodedStrings[321] = decode(toChars(""));
    decodedStrings[322] = decode(toChars(""));
    decodedStrings[323] = decode(toChars(""));
    decodedStrings[324] = decode(toChars(""));
    decodedStrings[325] = decode(toChars(""));
    decodedStrings[326] = decode(toChars(""));
    decodedStrings[327] = decode(toChars(""));
    decodedStrings[328] = decode(toChars(""));
    decodedStrings[329] = decode(toChars(""));
    decodedStrings[330] = decode(toChars(""));
    decodedStrings[331] = decode(toChars(""));
    decodedStrings[332] = decode(toChars(""));
    decodedStrings[333] = decode(toChars(""));
    decodedStrings[334] = decode(toChars(""));
    decodedStrings[335] = decode(toChars(""));
    decodedStrings[336] = decode(toChars(""));
    decodedStrings[337] = decode(toChars(""));
    decodedStrings[338] = decode(toChars(""));
    decodedStrings[339] = decode(toChars(""));
    decodedStrings[340] = decode(toChars(""));
    decodedStrings[341] = decode(toChars(""));
    decodedStrings[342] = decode(toChars(""));
    decodedStrings[343] = decode(toChars(""));
    decodedStrings[344] = decode(toChars(""));
    decodedStrings[345] = decode(toChars(""));
  }

  /**
   * Méthode permettant de retourner le type Mime associé à l'extension du fichier
   * @param file Le fichier dont on veut le type Mime
   * @return String le type MIME associé à l'extension du fichier
   */
  public static final String getMimeType(File file) {
    // The empty string is both the starting value and the "no match" result. When no branch below
    // matches, the method returns it unchanged, and open treats a returned empty string as an
    // unknown type and shows the chooser dialog. Keeping this value and the check in open
    // identical is what links the two methods.
    String mime = "";
    // Asks FileUtils for the part of the path selected by 8. The result is lower-cased, so input
    // in upper or mixed case matches the same branch as lower-case input. This only gives matches
    // if the table entries it is compared with are lower-case themselves. toLowerCase() here uses
    // the default locale. A null from getPathPart would throw NullPointerException at this call
    // before any comparison.
    String ext = FileUtils.getPathPart(file.getPath(), 8).toLowerCase();
    // Branches run top to bottom, and the first entry equal to ext decides the result; nothing
    // after it is tested. Several keys share one value. For example, ext equal to entry 43, 261 or
    // 127 all give entry 194, and entries 50, 313, 67 and 291 all give entry 24. Some key indices,
    // such as 125, 62, 89, 295 and 101, are tested in more than one branch. For those, only the
    // first such branch can assign, so inserting a new test above an existing one can change what
    // an already supported key returns.
    if (ext.equals(decodedStrings[32]))
      mime = decodedStrings[141];
    else if (ext.equals(decodedStrings[43]))
      mime = decodedStrings[194];
    else if (ext.equals(decodedStrings[261]))
      mime = decodedStrings[194];
    else if (ext.equals(decodedStrings[127]))
      mime = decodedStrings[194];
    else if (ext.equals(decodedStrings[182]))
      mime = decodedStrings[208];
    else if (ext.equals(decodedStrings[296]))
      mime = decodedStrings[80];
    else if (ext.equals(decodedStrings[125]))
      mime = decodedStrings[115];
    else if (ext.equals(decodedStrings[58]))
      mime = decodedStrings[30];
    else if (ext.equals(decodedStrings[125]))
      mime = decodedStrings[30];
    else if (ext.equals(decodedStrings[62]))
      mime = decodedStrings[323];
    else if (ext.equals(decodedStrings[62]))
      mime = decodedStrings[92];
    else if (ext.equals(decodedStrings[121]))
      mime = decodedStrings[323];
    else if (ext.equals(decodedStrings[133]))
      mime = decodedStrings[40];
    else if (ext.equals(decodedStrings[332]))
      mime = decodedStrings[106];
    else if (ext.equals(decodedStrings[329]))
      mime = decodedStrings[265];
    else if (ext.equals(decodedStrings[222]))
      mime = decodedStrings[265];
    else if (ext.equals(decodedStrings[50]))
      mime = decodedStrings[24];
    else if (ext.equals(decodedStrings[313]))
      mime = decodedStrings[24];
    else if (ext.equals(decodedStrings[67]))
      mime = decodedStrings[24];
    else if (ext.equals(decodedStrings[291]))
      mime = decodedStrings[24];
    else if (ext.equals(decodedStrings[136]))
      mime = decodedStrings[316];
    else if (ext.equals(decodedStrings[168]))
      mime = decodedStrings[316];
    else if (ext.equals(decodedStrings[210]))
      mime = decodedStrings[134];
    else if (ext.equals(decodedStrings[284]))
      mime = decodedStrings[134];
    else if (ext.equals(decodedStrings[297]))
      mime = decodedStrings[294];
    else if (ext.equals(decodedStrings[29]))
      mime = decodedStrings[269];
    else if (ext.equals(decodedStrings[111]))
      mime = decodedStrings[53];
    else if (ext.equals(decodedStrings[108]))
      mime = decodedStrings[3];
    else if (ext.equals(decodedStrings[165]))
      mime = decodedStrings[248];
    else if (ext.equals(decodedStrings[57]))
      mime = decodedStrings[116];
    else if (ext.equals(decodedStrings[174]))
      mime = decodedStrings[100];
    else if (ext.equals(decodedStrings[292]))
      mime = decodedStrings[262];
    else if (ext.equals(decodedStrings[211]))
      mime = decodedStrings[163];
    else if (ext.equals(decodedStrings[129]))
      mime = decodedStrings[195];
    else if (ext.equals(decodedStrings[17]))
      mime = decodedStrings[195];
    else if (ext.equals(decodedStrings[270]))
      mime = decodedStrings[106];
    else if (ext.equals(decodedStrings[218]))
      mime = decodedStrings[220];
    else if (ext.equals(decodedStrings[156]))
      mime = decodedStrings[150];
    else if (ext.equals(decodedStrings[139]))
      mime = decodedStrings[187];
    else if (ext.equals(decodedStrings[281]))
      mime = decodedStrings[9];
    else if (ext.equals(decodedStrings[180]))
      mime = decodedStrings[166];
    else if (ext.equals(decodedStrings[107]))
      mime = decodedStrings[302];
    else if (ext.equals(decodedStrings[282]))
      mime = decodedStrings[302];
    else if (ext.equals(decodedStrings[246]))
      mime = decodedStrings[16];
    else if (ext.equals(decodedStrings[46]))
      mime = decodedStrings[88];
    else if (ext.equals(decodedStrings[199]))
      mime = decodedStrings[226];
    else if (ext.equals(decodedStrings[8]))
      mime = decodedStrings[226];
    else if (ext.equals(decodedStrings[319]))
      mime = decodedStrings[226];
    else if (ext.equals(decodedStrings[193]))
      mime = decodedStrings[226];
    else if (ext.equals(decodedStrings[272]))
      mime = decodedStrings[161];
    else if (ext.equals(decodedStrings[263]))
      mime = decodedStrings[324];
    else if (ext.equals(decodedStrings[128]))
      mime = decodedStrings[235];
    else if (ext.equals(decodedStrings[207]) || ext.equals(decodedStrings[77]))
      mime = decodedStrings[322];
    else if (ext.equals(decodedStrings[87]) || ext.equals(decodedStrings[283]))
      mime = decodedStrings[95];
    else if (ext.equals(decodedStrings[151]))
      mime = decodedStrings[305];
    else if (ext.equals(decodedStrings[183]))
      mime = decodedStrings[154];
    else if (ext.equals(decodedStrings[68]))
      mime = decodedStrings[161];
    else if (ext.equals(decodedStrings[290]))
      mime = decodedStrings[81];
    else if (ext.equals(decodedStrings[330]))
      mime = decodedStrings[113];
    else if (ext.equals(decodedStrings[309]))
      mime = decodedStrings[113];
    else if (ext.equals(decodedStrings[228]))
      mime = decodedStrings[303];
    else if (ext.equals(decodedStrings[252]))
      mime = decodedStrings[123];
    else if (ext.equals(decodedStrings[119]))
      mime = decodedStrings[214];
    else if (ext.equals(decodedStrings[103]))
      mime = decodedStrings[293];
    else if (ext.equals(decodedStrings[216]))
      mime = decodedStrings[198];
    else if (ext.equals(decodedStrings[289]))
      mime = decodedStrings[39];
    else if (ext.equals(decodedStrings[145]))
      mime = decodedStrings[224];
    else if (ext.equals(decodedStrings[217]))
      mime = decodedStrings[75];
    else if (ext.equals(decodedStrings[99]))
      mime = decodedStrings[143];
    else if (ext.equals(decodedStrings[2]))
      mime = decodedStrings[229];
    else if (ext.equals(decodedStrings[177]))
      mime = decodedStrings[234];
    else if (ext.equals(decodedStrings[104]))
      mime = decodedStrings[234];
    else if (ext.equals(decodedStrings[184]))
      mime = decodedStrings[234];
    else if (ext.equals(decodedStrings[287]))
      mime = decodedStrings[234];
    else if (ext.equals(decodedStrings[209]))
      mime = decodedStrings[202];
    else if (ext.equals(decodedStrings[117]))
      mime = decodedStrings[202];
    else if (ext.equals(decodedStrings[12]))
      mime = decodedStrings[202];
    else if (ext.equals(decodedStrings[170]))
      mime = decodedStrings[202];
    else if (ext.equals(decodedStrings[336]))
      mime = decodedStrings[202];
    else if (ext.equals(decodedStrings[140]))
      mime = decodedStrings[202];
    else if (ext.equals(decodedStrings[21]))
      mime = decodedStrings[138];
    else if (ext.equals(decodedStrings[243]))
      mime = decodedStrings[307];
    else if (ext.equals(decodedStrings[76]))
      mime = decodedStrings[307];
    else if (ext.equals(decodedStrings[36]))
      mime = decodedStrings[307];
    else if (ext.equals(decodedStrings[59]))
      mime = decodedStrings[325];
    else if (ext.equals(decodedStrings[72]))
      mime = decodedStrings[212];
    else if (ext.equals(decodedStrings[160]))
      mime = decodedStrings[49];
    else if (ext.equals(decodedStrings[105]))
      mime = decodedStrings[49];
    else if (ext.equals(decodedStrings[52]))
      mime = decodedStrings[110];
    else if (ext.equals(decodedStrings[196]))
      mime = decodedStrings[22];
    else if (ext.equals(decodedStrings[320]))
      mime = decodedStrings[275];
    else if (ext.equals(decodedStrings[251]))
      mime = decodedStrings[322];
    else if (ext.equals(decodedStrings[254]))
      mime = decodedStrings[322];
    else if (ext.equals(decodedStrings[321]))
      mime = decodedStrings[322];
    else if (ext.equals(decodedStrings[48]))
      mime = decodedStrings[322];
    else if (ext.equals(decodedStrings[253]))
      mime = decodedStrings[97];
    else if (ext.equals(decodedStrings[301]))
      mime = decodedStrings[318];
    else if (ext.equals(decodedStrings[1]))
      mime = decodedStrings[0];
    else if (ext.equals(decodedStrings[47]))
      mime = decodedStrings[299];
    else if (ext.equals(decodedStrings[331]))
      mime = decodedStrings[137];
    else if (ext.equals(decodedStrings[311]))
      mime = decodedStrings[279];
    else if (ext.equals(decodedStrings[244]))
      mime = decodedStrings[286];
    else if (ext.equals(decodedStrings[227]))
      mime = decodedStrings[273];
    else if (ext.equals(decodedStrings[285]))
      mime = decodedStrings[42];
    else if (ext.equals(decodedStrings[268]))
      mime = decodedStrings[42];
    else if (ext.equals(decodedStrings[15]))
      mime = decodedStrings[42];
    else if (ext.equals(decodedStrings[223]))
      mime = decodedStrings[124];
    else if (ext.equals(decodedStrings[230]))
      mime = decodedStrings[82];
    else if (ext.equals(decodedStrings[126]))
      mime = decodedStrings[334];
    else if (ext.equals(decodedStrings[298]))
      mime = decodedStrings[157];
    else if (ext.equals(decodedStrings[89]))
      mime = decodedStrings[172];
    else if (ext.equals(decodedStrings[89]))
      mime = decodedStrings[142];
    else if (ext.equals(decodedStrings[14]))
      mime = decodedStrings[155];
    else if (ext.equals(decodedStrings[34]))
      mime = decodedStrings[27];
    else if (ext.equals(decodedStrings[63]))
      mime = decodedStrings[257];
    else if (ext.equals(decodedStrings[78]))
      mime = decodedStrings[83];
    else if (ext.equals(decodedStrings[337]))
      mime = decodedStrings[203];
    else if (ext.equals(decodedStrings[6]))
      mime = decodedStrings[203];
    else if (ext.equals(decodedStrings[20]))
      mime = decodedStrings[203];
    else if (ext.equals(decodedStrings[38]))
      mime = decodedStrings[203];
    else if (ext.equals(decodedStrings[102]))
      mime = decodedStrings[73];
    else if (ext.equals(decodedStrings[120]))
      mime = decodedStrings[213];
    else if (ext.equals(decodedStrings[204]))
      mime = decodedStrings[308];
    else if (ext.equals(decodedStrings[320]))
      mime = decodedStrings[247];
    else if (ext.equals(decodedStrings[215]))
      mime = decodedStrings[200];
    else if (ext.equals(decodedStrings[41]))
      mime = decodedStrings[200];
    else if (ext.equals(decodedStrings[170]))
      mime = decodedStrings[200];
    else if (ext.equals(decodedStrings[264]))
      mime = decodedStrings[312];
    else if (ext.equals(decodedStrings[94]))
      mime = decodedStrings[312];
    else if (ext.equals(decodedStrings[167]))
      mime = decodedStrings[90];
    else if (ext.equals(decodedStrings[219]))
      mime = decodedStrings[90];
    else if (ext.equals(decodedStrings[304]))
      mime = decodedStrings[178];
    else if (ext.equals(decodedStrings[148]))
      mime = decodedStrings[239];
    else if (ext.equals(decodedStrings[236]))
      mime = decodedStrings[277];
    else if (ext.equals(decodedStrings[288]))
      mime = decodedStrings[10];
    else if (ext.equals(decodedStrings[69]))
      mime = decodedStrings[162];
    else if (ext.equals(decodedStrings[189]))
      mime = decodedStrings[315];
    else if (ext.equals(decodedStrings[93]))
      mime = decodedStrings[169];
    else if (ext.equals(decodedStrings[114]))
      mime = decodedStrings[238];
    else if (ext.equals(decodedStrings[96]))
      mime = decodedStrings[238];
    else if (ext.equals(decodedStrings[112]))
      mime = decodedStrings[328];
    else if (ext.equals(decodedStrings[66]))
      mime = decodedStrings[84];
    else if (ext.equals(decodedStrings[300]))
      mime = decodedStrings[317];
    else if (ext.equals(decodedStrings[176]))
      mime = decodedStrings[276];
    else if (ext.equals(decodedStrings[18]))
      mime = decodedStrings[276];
    else if (ext.equals(decodedStrings[31]))
      mime = decodedStrings[245];
    else if (ext.equals(decodedStrings[158]))
      mime = decodedStrings[201];
    else if (ext.equals(decodedStrings[61]))
      mime = decodedStrings[185];
    else if (ext.equals(decodedStrings[45]))
      mime = decodedStrings[188];
    else if (ext.equals(decodedStrings[11]))
      mime = decodedStrings[188];
    else if (ext.equals(decodedStrings[4]))
      mime = decodedStrings[188];
    else if (ext.equals(decodedStrings[85]))
      mime = decodedStrings[258];
    else if (ext.equals(decodedStrings[109]))
      mime = decodedStrings[35];
    else if (ext.equals(decodedStrings[295]))
      mime = decodedStrings[122];
    else if (ext.equals(decodedStrings[295]))
      mime = decodedStrings[306];
    else if (ext.equals(decodedStrings[240]))
      mime = decodedStrings[310];
    else if (ext.equals(decodedStrings[218]))
      mime = decodedStrings[259];
    else if (ext.equals(decodedStrings[149]))
      mime = decodedStrings[259];
    else if (ext.equals(decodedStrings[181]))
      mime = decodedStrings[195];
    else if (ext.equals(decodedStrings[147]))
      mime = decodedStrings[249];
    else if (ext.equals(decodedStrings[335]))
      mime = decodedStrings[249];
    else if (ext.equals(decodedStrings[28]))
      mime = decodedStrings[249];
    else if (ext.equals(decodedStrings[191]))
      mime = decodedStrings[26];
    else if (ext.equals(decodedStrings[231]))
      mime = decodedStrings[26];
    else if (ext.equals(decodedStrings[101]))
      mime = decodedStrings[54];
    else if (ext.equals(decodedStrings[101]))
      mime = decodedStrings[37];
    else if (ext.equals(decodedStrings[71]))
      mime = decodedStrings[144];
    else if (ext.equals(decodedStrings[33]))
      mime = decodedStrings[242];
    else if (ext.equals(decodedStrings[274]))
      mime = decodedStrings[260];
    else if (ext.equals(decodedStrings[179]))
      mime = decodedStrings[60];
    else if (ext.equals(decodedStrings[51]))
      mime = decodedStrings[152];
    else if (ext.equals(decodedStrings[233]))
      mime = decodedStrings[267];
    else if (ext.equals(decodedStrings[327]))
      mime = decodedStrings[70];
    else if (ext.equals(decodedStrings[135]))
      mime = decodedStrings[159];
    else if (ext.equals(decodedStrings[221]))
      mime = decodedStrings[98];
    else if (ext.equals(decodedStrings[186]))
      mime = decodedStrings[98];
    else if (ext.equals(decodedStrings[65]))
      mime = decodedStrings[86];
    else if (ext.equals(decodedStrings[131]))
      mime = decodedStrings[86];
    else if (ext.equals(decodedStrings[192]))
      mime = decodedStrings[86];
    else if (ext.equals(decodedStrings[266]))
      mime = decodedStrings[175];
    else if (ext.equals(decodedStrings[205]))
      mime = decodedStrings[175];
    else if (ext.equals(decodedStrings[130]))
      mime = decodedStrings[79];
    else if (ext.equals(decodedStrings[5]))
      mime = decodedStrings[40];
    else if (ext.equals(decodedStrings[25]))
      mime = decodedStrings[40];
    else if (ext.equals(decodedStrings[173]))
      mime = decodedStrings[40];
    else if (ext.equals(decodedStrings[271]))
      mime = decodedStrings[40];
    else if (ext.equals(decodedStrings[326]))
      mime = decodedStrings[40];
    else if (ext.equals(decodedStrings[64]))
      mime = decodedStrings[40];
    else if (ext.equals(decodedStrings[74]))
      mime = decodedStrings[40];
    else if (ext.equals(decodedStrings[280]))
      mime = decodedStrings[40];
    else if (ext.equals(decodedStrings[133]))
      mime = decodedStrings[40];
    else if (ext.equals(decodedStrings[255]))
      mime = decodedStrings[19];
    else if (ext.equals(decodedStrings[151]))
      mime = decodedStrings[146];
    else if (ext.equals(decodedStrings[225]))
      mime = decodedStrings[7];
    else if (ext.equals(decodedStrings[44]))
      mime = decodedStrings[7];
    else if (ext.equals(decodedStrings[55]))
      mime = decodedStrings[206];
    else if (ext.equals(decodedStrings[91]))
      mime = decodedStrings[190];
    else if (ext.equals(decodedStrings[171]))
      mime = decodedStrings[237];
    else if (ext.equals(decodedStrings[13]))
      mime = decodedStrings[314];
    else if (ext.equals(decodedStrings[132]))
      mime = decodedStrings[164];
    else if (ext.equals(decodedStrings[297]))
      mime = decodedStrings[278];
    else if (ext.equals(decodedStrings[333]))
      mime = decodedStrings[118];
    else if (ext.equals(decodedStrings[56]))
      mime = decodedStrings[241];
    else if (ext.equals(decodedStrings[250]))
      mime = decodedStrings[23];
    else if (ext.equals(decodedStrings[197]))
      mime = decodedStrings[256];
    else if (ext.equals(decodedStrings[232]))
      mime = decodedStrings[153];
    else if (ext.equals(decodedStrings[266]))
      mime = decodedStrings[153];

    // Never null. mime either keeps its initial empty literal or takes a table entry, and decode
    // always builds a new non-null String. Callers can therefore call equals on the result without
    // a null check, as open does.
    return mime;
  }

  /**
   * Méthode permettant d'ouvrir le fichier associé à une URI
   * @param uriStr L'URI décrivant le fichier à ouvrir
   */
  public static final void open(String uriStr) throws DetailedException {
    // One Intent is built across all branches and started once at the end. Its action is set
    // first, from entry 345, so the file branch, the chooser branch and the plain URI branch all
    // launch with the same action. They differ only in the data and type that later steps attach.
    Intent intent = new Intent();
    intent.setAction(decodedStrings[345]);
    // Default used when uriStr has no colon. Input such as a bare path therefore compares equal to
    // fileScheme below and is handled as a local file, not passed to setData.
    String scheme = fileScheme;
    // Finds only the first colon. Later colons, such as those in a port or a query, do not affect
    // the scheme test. For uriStr "abc:def:ghi", pos is 3.
    int pos = uriStr.indexOf(':');
    // substring(0, pos + 1) keeps the colon, so the scheme for "abc:def:ghi" is "abc:". It is
    // compared with that colon in place. A colon at position 0 gives the scheme ":". uriStr must
    // not be null, since indexOf would throw NullPointerException before any of this.
    if (pos >= 0)
      scheme = uriStr.substring(0, pos + 1);
    // Compared ignoring case, so upper- and lower-case forms of the file scheme both take this
    // branch. Any other scheme skips the existence and type logic. That input then goes straight
    // to intent.setData(Uri.parse(uriStr)) with no MIME type, and the receiving activity is left
    // to resolve the content.
    if (scheme.equalsIgnoreCase(fileScheme)) {
      // Only the path component of the parsed URI becomes the File. Any query or fragment in
      // uriStr is dropped, and the File is rebuilt from that path rather than from the raw string.
      File fileToOpen = new File(Uri.parse(uriStr).getPath());
      // Checked before any dialog or launch. A missing file fails fast with a DetailedException
      // whose text WDMSG.formatDefaultMessage builds from entry 344, and no activity is started
      // for it.
      if (!fileToOpen.exists())
        throw new DetailedException(WDMSG.formatDefaultMessage(decodedStrings[344]));

      // getMimeType decides between the two sub-branches below. Its empty-string result is the
      // only signal for "unknown type".
      String mimeType = getMimeType(fileToOpen);
      // setDataAndType sets the data and the type together on purpose. Intent.setData clears any
      // type already set, and setType clears the data, so setting them one after the other would
      // lose one of them. Uri.fromFile turns the checked File back into a URI with a file scheme
      // for the receiving activity.
      if (!mimeType.equals(""))
        intent.setDataAndType(Uri.fromFile(fileToOpen), mimeType);
      else {
        // No known MIME type: let the user pick how to open the file
        AlertDialog.Builder builder = new AlertDialog.Builder(ActiviteHolder.getCurrentActivity());
        // Cancelable, so the back key or a touch outside closes the dialog without choosing an
        // item. Closing this way still fires the dismiss listener attached below, like any other
        // dismissal.
        builder.setCancelable(true);
        // Title text comes from entry 341 through WDMSG.formatPlainMessage, the same formatter
        // used for the four item labels.
        builder.setTitle(WDMSG.formatPlainMessage(decodedStrings[341]));
        // The id is kept in a final one-element array. That lets the same object be handed to
        // DismissMessageListener and read again for pumpModal. Both refer to the value stored
        // here, which MessagePump.nextMessageId supplies for this dialog alone.
        final int[] id = new int[] { MessagePump.nextMessageId() };
        // The items are listed in the fixed order of entries 338, 342, 343 and 340. The click
        // listener is given the same Intent object that this method starts after the pump returns.
        // So whatever the listener sets on that Intent before pumpModal returns is what
        // startActivity receives.
        builder.setItems(new String[] { WDMSG.formatPlainMessage(decodedStrings[338]), WDMSG.formatPlainMessage(decodedStrings[342]), WDMSG.formatPlainMessage(decodedStrings[343]), WDMSG.formatPlainMessage(decodedStrings[340]) }, new OpenFileClickListener(intent, fileToOpen));
        // The dialog is created from the builder, and the dismiss listener is attached to the
        // dialog itself, not the builder. It is in place before show, so no dismissal can happen
        // without it.
        AlertDialog alert = builder.create();
        // The dismiss listener is given the same id array as the pumpModal call below, so its
        // dismissal and the wait are tied to the same message id.
        alert.setOnDismissListener(new DismissMessageListener(id));
        // show only displays the dialog and returns at once. The wait for the user happens in the
        // pumpModal call that follows.
        alert.show();
        // Called right after show with the dialog's id. When this call returns, execution
        // continues to startActivity with the Intent as it then stands. The chooser path therefore
        // starts an activity only after the pump returns, and it uses whatever data the click
        // listener placed on the shared Intent.
        MessagePump.pumpModal(0L, id[0], true, null);
      }
    } else
      intent.setData(Uri.parse(uriStr));
    // Reached by every branch. Launch failures are turned into the framework's DetailedException,
    // so callers handle one exception type whether the file was missing or no activity could take
    // the Intent.
    try {
      // Started from the activity that ActiviteHolder reports as current at this moment. This may
      // differ from the one that was current when the dialog was built, if the user switched
      // screens during the pump.
      ActiviteHolder.getCurrentActivity().startActivity(intent);
    } catch (ActivityNotFoundException e) {
      // Only ActivityNotFoundException is translated, with text from entry 339. Other runtime
      // exceptions from startActivity, for example a SecurityException, pass to the caller
      // unchanged.
      throw new DetailedException(WDMSG.formatDefaultMessage(decodedStrings[339]));
    }
  }

  // XORs each character with a repeating five-value key
  private static String decode(char[] value) {
    // Works in place on the caller's array and changes every element. Position i uses the key
    // chosen by i % 5, so the keys 110, 20, 91, 42, 19 repeat every five characters. For example,
    // a character of value 100 at index 6 has 6 % 5 = 1, key 20, and becomes 100 ^ 20 = 112. XOR
    // with the same key undoes itself, so running the same loop again would restore the input.
    for (int i = 0, length = value.length; i < length; i++) {
      char current = value[i];
      int key;
      // Every key is below 128, so only the low seven bits of each character can change and the
      // upper bits pass through. The result always fits back into a char, and the cast never loses
      // information.
      switch (i % 5) {
        case 0:
          key = 110;
          break;
        case 1:
          key = 20;
          break;
        case 2:
          key = 91;
          break;
        case 3:
          key = 42;
          break;
        default:
          key = 19;
          break;
      }
      // Stores the XORed value back into the same slot. Later positions do not depend on earlier
      // results, so each character decodes on its own, given only its index.
      value[i] = (char) (key ^ current);
    }
    // Builds a String from the modified array and returns the interned copy. Equal decoded texts
    // share one instance across the table, and the method never returns null, which getMimeType
    // relies on.
    return new String(value).intern();
  }

  // Single-character strings get an extra XOR before decoding
  private static char[] toChars(String str) {
    // toCharArray returns a new array, so decode's in-place writes never reach the String literal
    // passed in. Each entry starts from its own copy.
    char[] result = str.toCharArray();
    // Only arrays of exactly one character are adjusted; empty arrays and arrays of two or more
    // pass through unchanged. Such a character is XORed with 0x13 here and then with 110 by decode
    // at index 0. The net effect is an XOR with 0x13 ^ 110 = 19 ^ 110 = 125, so a lone character
    // of value c ends up as c ^ 125.
    if (result.length < 2 && result.length > 0)
      result[0] ^= 0x13;
    // Returned without copying again; decode then changes this same array, the one made by
    // toCharArray above.
    return result;
  }

}
