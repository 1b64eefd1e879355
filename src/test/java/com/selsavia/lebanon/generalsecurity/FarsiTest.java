/*
 * Plain JUnit checks of Farsi's reshaping, run with no Android runtime: contextual letter forms,
 * the lam-alef ligature, ConvertToRealFarsi undoing Convert, and ConvertForDrawOnBitmap reversing
 * text.
 */
package com.selsavia.lebanon.generalsecurity;

import static org.junit.Assert.assertEquals;

import dataParser.Farsi;

import org.junit.Test;

public class FarsiTest {

	@Test
	public void lettersTakeTheirFormFromTheirNeighbours() {
		// beh, teh, beh: start, middle and end forms; a lone beh stands alone
		assertEquals("\ufe91\ufe98\ufe90", Farsi.Convert("\u0628\u062a\u0628"));
		assertEquals("\ufe8f", Farsi.Convert("\u0628"));
	}

	@Test
	public void lamAlefBecomesOneLigature() {
		assertEquals("\ufefb", Farsi.Convert("\u0644\u0627"));
		assertEquals("\ufe91\ufefc", Farsi.Convert("\u0628\u0644\u0627"));
	}

	@Test
	public void realFarsiGivesBackTheLettersOfBothLigatures() {
		// la, then seen, la-stick, meem
		assertEquals("\u0644\u0627 \u0633\u0644\u0627\u0645", Farsi.ConvertToRealFarsi(Farsi.Convert("\u0644\u0627 \u0633\u0644\u0627\u0645")));
	}

	@Test
	public void digitsStayLeftToRightWhenDrawnReversed() {
		// The string comes out reversed for drawing, yet the run "12/3" keeps its own
		// left-to-right order.
		assertEquals("12/3 \ufe8f", Farsi.ConvertForDrawOnBitmap("\u0628 12/3"));
	}
}
