/*
 * Turns Arabic-script text into positional presentation glyphs so that a font without shaping can
 * draw joined letters, and can also turn those glyphs back. Convert looks each letter up in
 * letterForms and picks its isolated, initial, middle or final glyph from whether the characters
 * on either side join to it. ConvertToRealFarsi maps any glyph back to its base letter.
 * ConvertForDrawOnBitmap shapes the text and then reverses it for left-to-right drawing, keeping
 * digit runs readable. All conversion is switched by the static isFarsiConversionNeeded flag,
 * which every caller shares.
 */
package dataParser;

import android.content.Context;
import android.graphics.Typeface;

public final class Farsi {

 private static Typeface typeface;
 
 /**
  * Number of rows in letterForms, and the bound on Convert's lookup loop.
  */
 private static final int N_DISTINCT_CHARACTERS = 43;
 private static final String szLamAndAlef=Character.toString((char)0xFEDF)+Character.toString((char)0xFE8E);
 private static final String szLamStickAndAlef=Character.toString((char)0xFEE0)+Character.toString((char)0xFE8E);
 private static final String szLa=Character.toString((char)0xFEFB);
 private static final String szLaStick=Character.toString((char)0xFEFC);
  
 private static final String szLamAndAlefWoosim=Character.toString((char)225)+Character.toString((char)187);
 private static final String szLamStickAndAlefWoosim=Character.toString((char)144)+Character.toString((char)187);
 private static final String szLaWoosim=Character.toString((char)217);
 private static final String szLaStickWoosim=Character.toString((char)217);
 
 /**
  * When false, Convert returns its input unchanged.
  */
 public static boolean isFarsiConversionNeeded=true;
 
 /**
  * One table row: a base letter and its four positional glyphs.
  */
 private static final class LetterForm {
  public char character;
  public char endGlyph;
  public char iniGlyph;
  public char midGlyph;
  public char isoGlyph;

  public LetterForm(char character, char endGlyph, char iniGlyph, char midGlyph, char isoGlyph) {
   this.character = character;
   this.endGlyph = endGlyph;
   this.iniGlyph = iniGlyph;
   this.midGlyph = midGlyph;
   this.isoGlyph = isoGlyph;
  }
 }

 /**
  * Convert finds a row by its character, while ConvertToRealFarsi searches all four glyph columns
  * and takes the first row that matches.
  */
 static LetterForm letterForms[] = {
 //	[character], 	[end-glyph], 	[start-glyph], 		[middle-glyph], [stand-alone]
  new LetterForm('\u0630', '\ufeac', '\ufeab', '\ufeac', '\ufeab' ),
  new LetterForm('\u062f', '\ufeaa', '\ufea9', '\ufeaa', '\ufea9' ),
  new LetterForm('\u062c', '\ufe9e', '\ufe9f', '\ufea0', '\ufe9d' ), 
  new LetterForm('\u062d', '\ufea2', '\ufea3', '\ufea4', '\ufea1' ),
  new LetterForm('\u062e', '\ufea6', '\ufea7', '\ufea8', '\ufea5' ),
  new LetterForm('\u0647', '\ufeea', '\ufeeb', '\ufeec', '\ufee9' ),
  new LetterForm('\u0639', '\ufeca', '\ufecb', '\ufecc', '\ufec9' ),
  new LetterForm('\u063a', '\ufece', '\ufecf', '\ufed0', '\ufecd' ),
  new LetterForm('\u0641', '\ufed2', '\ufed3', '\ufed4', '\ufed1' ),
  new LetterForm('\u0642', '\ufed6', '\ufed7', '\ufed8', '\ufed5' ),
  new LetterForm('\u062b', '\ufe9a', '\ufe9b', '\ufe9c', '\ufe99' ),
  new LetterForm('\u0635', '\ufeba', '\ufebb', '\ufebc', '\ufeb9' ),
  new LetterForm('\u0636', '\ufebe', '\ufebf', '\ufec0', '\ufebd' ),
  new LetterForm('\u0637', '\ufec2', '\ufec3', '\ufec4', '\ufec1' ),
  
  new LetterForm('\u0643', '\ufeda', '\ufedb', '\ufedc', '\ufed9' ),
  new LetterForm('\u0645', '\ufee2', '\ufee3', '\ufee4', '\ufee1' ),
  new LetterForm('\u0646', '\ufee6', '\ufee7', '\ufee8', '\ufee5' ),
  new LetterForm('\u062a', '\ufe96', '\ufe97', '\ufe98', '\ufe95' ),
  
  new LetterForm('\u0627', '\ufe8e', '\ufe8d', '\ufe8e', '\ufe8d' ),
  new LetterForm('\u0644', '\ufede', '\ufedf', '\ufee0', '\ufedd' ),
  new LetterForm('\u0628', '\ufe90', '\ufe91', '\ufe92', '\ufe8f' ),
  
  new LetterForm('\u064a', '\ufef2', '\ufef3', '\ufef4', '\ufef1' ),
  new LetterForm('\u0633', '\ufeb2', '\ufeb3', '\ufeb4', '\ufeb1' ),
  new LetterForm('\u0634', '\ufeb6', '\ufeb7', '\ufeb8', '\ufeb5' ),
  new LetterForm('\u0638', '\ufec6', '\ufec7', '\ufec8', '\ufec5' ),
  
  new LetterForm('\u0632', '\ufeb0', '\ufeaf', '\ufeb0', '\ufeaf' ),
  new LetterForm('\u0648', '\ufeee', '\ufeed', '\ufeee', '\ufeed' ),
  new LetterForm('\u0629', '\ufe94', '\ufe93', '\ufe93', '\ufe93' ),
  new LetterForm('\u0649', '\ufef0', '\ufeef', '\ufef0', '\ufeef' ),
  
  new LetterForm('\u0631', '\ufeae', '\ufead', '\ufeae', '\ufead' ),
  new LetterForm('\u0624', '\ufe86', '\ufe85', '\ufe86', '\ufe85' ),
  new LetterForm('\u0621', '\ufe80', '\ufe80', '\ufe80', '\ufe80' ), 
  new LetterForm('\u0626', '\ufe8a', '\ufe8b', '\ufe8c', '\ufe89' ),
  
  new LetterForm('\u0623', '\ufe84', '\ufe83', '\ufe84', '\ufe83' ),
  new LetterForm('\u0622', '\ufe82', '\ufe81', '\ufe82', '\ufe81' ),
  new LetterForm('\u0625', '\ufe88', '\ufe87', '\ufe88', '\ufe87' ),
  new LetterForm('\u067e', '\ufb57', '\ufb58', '\ufb59', '\ufb56' ),
  new LetterForm('\u0686', '\ufb7b', '\ufb7c', '\ufb7d', '\ufb7a' ),
  new LetterForm('\u0698', '\ufb8b', '\ufb8a', '\ufb8b', '\ufb8a' ),
  new LetterForm('\u06a9', '\ufb8f', '\ufb90', '\ufb91', '\ufb8e' ),
  new LetterForm('\u06af', '\ufb93', '\ufb94', '\ufb95', '\ufb92' ),
  new LetterForm('\u06cc', '\ufbfd', '\ufef3', '\ufef4', '\ufbfc' ),
  new LetterForm('\u06c0', '\ufba5', '\ufba4', '\ufba5', '\ufba4' )
 };
 
 public Farsi()
 {
 }
 
 /**
  * Reverses the whole string, then reverses each run of digits and '/' back, so "AB 12/5" becomes
  * "5/21 BA" and finally "12/5 BA". A run must start with a digit, so a lone '/' is copied as it
  * is.
  */
 private static final String ArabicReverse(String s)
 {
	 try
	 {
	    String Out="";
	    s=MakeReverse(s);

	    char[] chs=s.toCharArray();
	    int i=0;
	    while (i < s.length())
	    {
	    	// digit runs (and dates with '/') keep their left-to-right order
	    	if (chs[i] >= '0' && chs[i] <= '9')
	    	{
	    		String rev="";
	    		while (i < s.length() && ((chs[i] >= '0' && chs[i] <= '9') || chs[i]=='/')) 
	    		{
	    			rev+=chs[i];
	    			i++;
	    		}
	    		
	    		rev = MakeReverse(rev);
	    		Out+=rev;
	    	}
	    	else
	    	{
	    		Out+=chs[i];
	    		i++;
	    	}
	    }
	    s=Out;  
	   
	 }
	 catch (Exception e) {
	 } 
		return s;   
 }
 
 /**
  * True only if ch is one of the 28 listed code points, and Convert treats a preceding character
  * from this set as joining onto the current letter.
  */
 private static final boolean isFromTheSet1(char ch)
 {
	boolean result=false;
	char[] theSet1={(char)1580, (char)1581, (char)1582, (char)1607, (char)1593, (char)1594, (char)1601, (char)1602, (char)1579, (char)1589, (char)1590, (char)1591, (char)1603, (char)1605, (char)1606, (char)1578, (char)1604, (char)1576, (char)1610, (char)1587, (char)1588, (char)1592, (char)1662, (char)1670, (char)1705, (char)1711, (char)1740, (char)1574};
	for (int i=0; i< 28; i++)
			if (ch==theSet1[i])
			{
				result=true;
				break;
			}
	return result;
 }
 
 /**
  * A second list of 14 code points, and Convert counts a following character from either set as
  * joining, but only set 1 when the character comes before the letter.
  */
 private static final boolean isFromTheSet2(char ch)
 {
	boolean result=false;
	char[] theSet2={(char)1575, (char)1571,  (char)1573, (char)1570,  (char)1583, (char)1584, (char)1585, (char)1586, (char)1608, (char)1572, (char)1577, (char)1609, (char)1688, (char)1728};
	for (int i=0; i< 14; i++)
			if (ch==theSet2[i])
			{
				result=true;
				break;
			}
	return result;
 }
 
 /**
  * Plain character-by-character reversal.
  */
 private static final String MakeReverse(String text)
 {	 
 String Result="";
 
 char[] Ctext=text.toCharArray();
 
 for (int i=text.length() -1; i>=0; i--)
 {
   Result+=Ctext[i];
 }
 return Result; 
 }

 public static final String ConvertToRealFarsi(String In){

	  StringBuilder strBuilder = new StringBuilder("");

	  char[] chIn=In.toCharArray();
	  
	  // Each character is replaced by the base letter of the first row whose glyphs include it,
	  // and characters found in no row pass through unchanged.
	  for(int i = 0; i < In.length(); i++){
	   boolean found = false;
	   for(int j = 0; j < letterForms.length; j++){
	if(chIn[i] == letterForms[j].midGlyph || chIn[i] == letterForms[j].iniGlyph || chIn[i] == letterForms[j].endGlyph || chIn[i] == letterForms[j].isoGlyph){
	 strBuilder.append(letterForms[j].character);
	 found = true;
	 break;
	}
	    }

	    if(!found) strBuilder.append(chIn[i]);
	  }

	 String strOut = strBuilder.toString();
	 // The single szLa and szLaStick glyphs are expanded back into the two characters U+0644 and
	 // U+0627.
	 strOut=strOut.replace(szLa, (char)0x0644+""+(char)0x0627);
	 strOut=strOut.replace(szLaStick, (char)0x0644+""+(char)0x0627);
	  return strOut;
 }
 
 public static final String ConvertForDrawOnBitmap(String In)
 {
	 // Shaping runs before reversal because it needs each letter's neighbours in their original
	 // order.
	 In=Farsi.Convert(In);
	 In = ArabicReverse(In);
	 return (In);
 }
 
 public static final String Convert(String In)
 { 
	
	if (isFarsiConversionNeeded)
	{
	  try
	  {
		 String Out=In;
	     char[] chOut=Out.toCharArray();
		  
	   char[] chIn=In.toCharArray();
	   
	   for (int i=0; i<In.length(); i++)
	   { 
		   char ch=chIn[i];
		   // Arabic letters plus the Persian pe, che, zhe, keheh, gaf, yeh and heh-with-yeh
		   if ( ch >= '\u0621' && ch <= '\u064a' || ch == '\u067e' || ch == '\u0686' || ch == '\u0698' || ch == '\u06a9' || ch == '\u06af' || ch == '\u06cc' || ch == '\u06c0' )
		   {
			   int idx=0;
		       boolean iniLetter;
		       boolean middleLetter;
			   idx=0;
				// Linear search, and idx ends at N_DISTINCT_CHARACTERS when the letter has no row,
				// in which case the character is kept.
				while(idx < N_DISTINCT_CHARACTERS && letterForms[idx].character != chIn[i]){ idx++;}
				
		       // The next character decides whether this letter joins forward, and the last
		       // character never does.
		       if (i==In.length()-1)
		    	   iniLetter=false;
		       else if ( isFromTheSet1(chIn[i+1]) ||  isFromTheSet2(chIn[i+1])) 
		    	   iniLetter=true;
		       else
		    	   iniLetter=false;
		       // The previous character decides whether this letter joins backward, and only set 1
		       // counts here.
		       if (i==0)
		    	   middleLetter=false;
		       else
				 middleLetter = isFromTheSet1(chIn[i-1]);
		     
		       if (idx <N_DISTINCT_CHARACTERS)
		       {
					// Joins on both sides gives the middle glyph, only backward gives the end
					// glyph, only forward gives the initial glyph, and neither gives the
					// stand-alone glyph.
					if(middleLetter && iniLetter){
						 chOut[i] = letterForms[idx].midGlyph;
					}

					if(middleLetter && !iniLetter){
						 chOut[i] = letterForms[idx].endGlyph;
					}

					if(!middleLetter && iniLetter){
						 chOut[i] = letterForms[idx].iniGlyph;
					}

					if(!middleLetter && !iniLetter){
					 chOut[i] = letterForms[idx].isoGlyph;
					}
		       }
		       else
		    	   chOut[i] = chIn[i];
		   }
		   else
			   chOut[i] = chIn[i];
	   }
		 Out="";
		 for (int i=0;i<chOut.length; i++)
		 {
			 Out+=chOut[i];
		 }
	     // Each char 8204 becomes a space, then szLamAndAlef sequences are merged into szLa and
	     // szLamStickAndAlef sequences into szLaStick.
	     Out=Out.replace((char)8204, ' ');
	     Out=Out.replace(szLamAndAlef, szLa);
	     Out=Out.replace(szLamStickAndAlef, szLaStick);
        In=Out;
	  }
	  catch(Exception ex)
	  {
		  // Any exception during conversion yields an empty string.
		  In="";
	  }
	}
	else
		return In;
	  return In; 
 }

 public static final Typeface GetFarsiFont(Context act)
 {
	
// Loads the font from the app's assets on every call, and the static field keeps only the latest
// one.
typeface=Typeface.createFromAsset(act.getAssets(), "fonts/advertising.ttf");

	 return typeface;	 
 }
}
