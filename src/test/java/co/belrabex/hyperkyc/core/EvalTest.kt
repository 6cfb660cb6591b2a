/*
 * Checks eval on rules whose outcomes show the grammar: numeric and text order, joined words,
 * quoting, yes and true, precedence, and the error each malformed rule throws.
 */
package co.belrabex.hyperkyc.core

import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test

class EvalTest {
    @Test
    fun rulesCompareCombineAndNegate() {
        mapOf(
            "18 >= 18" to true, "9 < 10" to true, "2.0 == 2" to true, "abc < abd" to true,
            "Asha Rao == \"Asha Rao\"" to true, "\"\" != \"\"" to false, "'a' != b" to true,
            "yes" to true, "true" to true, "no" to false, "false" to false, "Asha" to false,
            "!(1 == 2) && (a == b || 3 > 2)" to true, "1 == 1 && !yes" to false, "no || 1 <= 0" to false
        ).forEach { (rule, expected) -> assertEquals(rule, expected, rule.eval()) }
    }

    @Test
    fun unreadableRulesThrow() {
        // Each rule fails in a different way: it ends early, starts with an operator, misses a
        // ')', has a lone '=', or leaves a ')' over.
        listOf("1 ==", "== 1", "(1 == 1", "a = b", "1 == 1)").forEach {
            assertThrows(it, IllegalArgumentException::class.java) { it.eval() }
        }
    }
}
