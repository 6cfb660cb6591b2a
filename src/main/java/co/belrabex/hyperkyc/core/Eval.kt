/*
 * Turns a rule string into a Boolean in two passes. Building a Rule splits the text into tokens,
 * then evaluate parses them by recursive descent, each level calling the next tighter one: or,
 * then and, not, comparison and operand. All levels share the token list and the read position
 * pos, which only moves forward. Operands stay strings until a comparison or a logical operator
 * turns them into Booleans, so a lone value is judged by isTrue only at the end.
 */
package co.belrabex.hyperkyc.core

/**
 * Evaluates a rule whose variables are already injected: `==`, `!=`, `<`, `<=`, `>`, `>=` (numbers compare as
 * numbers, anything else as text), `&&`, `||`, `!` and parentheses, over quoted strings and bare words, where a
 * run of words is one string (a typed value with spaces). A lone value is true when it is "yes" or "true".
 * A rule that does not parse throws [IllegalArgumentException].
 */
fun String.eval(): Boolean = Rule(this).evaluate()

private class Rule(private val text: String) {
    private val tokens = mutableListOf<String>()
    private var pos = 0

    init {
        var i = 0
        while (i < text.length) {
            if (text[i].isWhitespace()) i++
            else {
                // The match must start exactly at i. In "a = b" the lone '=' starts no token, so
                // find skips ahead to "b" and the rule throws.
                val token = TOKEN.find(text, i)?.takeIf { it.range.first == i }?.value
                    ?: throw IllegalArgumentException("unreadable rule: $text")
                tokens += token
                i += token.length
            }
        }
    }

    fun evaluate(): Boolean {
        val value = or()
        // Tokens left over, such as the ')' in "1 == 1)", mean the rule did not parse as a whole.
        require(pos == tokens.size) { "unexpected '${tokens[pos]}' in rule: $text" }
        return value.isTrue()
    }

    private fun accept(token: String) = (tokens.getOrNull(pos) == token).also { if (it) pos++ }

    private fun or(): Any {
        var left = and()
        while (accept("||")) left = and().isTrue() or left.isTrue()
        return left
    }

    private fun and(): Any {
        var left = not()
        while (accept("&&")) left = not().isTrue() and left.isTrue()
        return left
    }

    // The '!' covers the whole comparison after it, so "!1 == 2" is !(1 == 2), which is true.
    private fun not(): Any = if (accept("!")) !not().isTrue() else comparison()

    private fun comparison(): Any {
        val left = operand()
        val operator = tokens.getOrNull(pos)?.takeIf { it in COMPARISONS } ?: return left
        pos++
        val right = operand().toString()
        val l = left.toString()
        // Both sides compare as numbers when both parse, so "9 < 10" holds even though as text "9"
        // sorts after "10". Otherwise, as in "abc < abd", they compare as text.
        val order = l.toDoubleOrNull()?.let { a -> right.toDoubleOrNull()?.let { b -> a.compareTo(b) } }
            ?: l.compareTo(right)
        return when (operator) {
            "==" -> order == 0
            "!=" -> order != 0
            "<" -> order < 0
            "<=" -> order <= 0
            ">" -> order > 0
            else -> order >= 0
        }
    }

    private fun operand(): Any {
        val token = tokens.getOrNull(pos++) ?: throw IllegalArgumentException("rule ends early: $text")
        return when {
            token == "(" -> or().also { require(accept(")")) { "missing ')' in rule: $text" } }
            token in OPERATORS -> throw IllegalArgumentException("unexpected '$token' in rule: $text")
            token[0] == '"' || token[0] == '\'' -> token.substring(1, token.length - 1)
            else -> token
        }
    }

    private fun Any.isTrue() = this == true || this == "yes" || this == "true"

    companion object {
        val COMPARISONS = setOf("==", "!=", "<", "<=", ">", ">=")
        val OPERATORS = COMPARISONS + setOf("&&", "||", "!", "(", ")")
        private const val WORD = """[^\s=!<>&|()"']+"""
        val TOKEN = Regex("""==|!=|<=|>=|&&|\|\||[<>!()]|"[^"]*"|'[^']*'|$WORD(?:\s+$WORD)*""")
    }
}
