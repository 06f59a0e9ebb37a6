/*
 * Parses a formula token stream into a tree of expression objects by recursive descent on ANTLR
 * 2's LLkParser, with one token of lookahead. parse() is the entry point: it builds an Expression
 * around condition() and then requires end of input. Each method handles one precedence level and
 * calls the next tighter one, in the order condition, conditionOr, conditionAnd, relation, add,
 * multi, power, unary, atom, so the deepest level binds tightest. The loop methods gather operands
 * and operator texts into their node in source order. atom() recurses back to condition() for
 * parentheses, and function() does the same for each argument.
 */
package bof.complexreport.report.script.core.parser;

import antlr.LLkParser;
import antlr.NoViableAltException;
import antlr.ParserSharedInputState;
import antlr.RecognitionException;
import antlr.Token;
import antlr.TokenBuffer;
import antlr.TokenStream;
import antlr.TokenStreamException;

/**
 * Implementing FRParserTokenTypes lets the switch cases use the token codes unqualified; apart
 * from the static name table, all state lives in the LLkParser base.
 */
public class FRParser extends LLkParser       implements FRParserTokenTypes
 {

/**
 * Every constructor installs _tokenNames so the base parser can map token codes to names when it
 * reports a mismatch.
 */
protected FRParser(TokenBuffer tokenBuf, int k) {
  super(tokenBuf,k);
  tokenNames = _tokenNames;
}

/**
 * The public constructors fix lookahead at 1, which is all the decisions below need, since every
 * branch tests only LA(1).
 */
public FRParser(TokenBuffer tokenBuf) {
  this(tokenBuf,1);
}

protected FRParser(TokenStream lexer, int k) {
  super(lexer,k);
  tokenNames = _tokenNames;
}

public FRParser(TokenStream lexer) {
  this(lexer,1);
}

public FRParser(ParserSharedInputState state) {
  super(state,1);
  tokenNames = _tokenNames;
}

	/**
	 * A stray token after a complete expression is rejected either in condition() or by the final
	 * EOF match: for "1)" condition() stops at RPAREN, which it accepts as a follower, and
	 * match(Token.EOF_TYPE) then throws.
	 */
	public final Expression  parse() throws RecognitionException, TokenStreamException {
		Expression exp;
		
		exp = new Expression();
		ConditionalExpression con;
		
		con=condition();
		exp.setConditionalExpression(con);
		match(Token.EOF_TYPE);
		return exp;
	}
	
	/**
	 * Parses a conditionOr, optionally followed by ASK and two alternatives separated by COLON;
	 * without ASK, only the condition is set and the Y and N expressions stay unset.
	 */
	protected final ConditionalExpression  condition() throws RecognitionException, TokenStreamException {
		ConditionalExpression con;
		
		con = new ConditionalExpression();
		ConditionalOrExpression rel;
		rel=null;
		
		rel=conditionOr();
		{
			// Without ASK, only EOF, COMMA or RPAREN may follow, which are the tokens that end the
			// input, an argument or a parenthesised group; for "1 2" the NUMBER_LITERAL hits the
			// default case and throws NoViableAltException.
			switch ( LA(1)) {
			case ASK:
			{
				match(ASK);
				ConditionalOrExpression y=null;
				// Both branches are parsed with conditionOr, not condition, so an ASK nested
				// inside a branch must be parenthesised; otherwise the inner ASK is left
				// unconsumed and match(COLON) or the EOF match fails.
				y=conditionOr();
				match(COLON);
				ConditionalOrExpression n=null;
				n=conditionOr();
				con.setYExpression(y);
				con.setNExpression(n);
				break;
			}
			case EOF:
			case COMMA:
			case RPAREN:
			{
				break;
			}
			default:
			{
				throw new NoViableAltException(LT(1), getFilename());
			}
			 }
		}
		con.setCondition(rel);
		return con ;
	}
	
	/**
	 * Collects one or more conditionAnd operands joined by CONOR; the loop stops at the first
	 * other token and leaves it for the caller to check.
	 */
	protected final ConditionalOrExpression  conditionOr() throws RecognitionException, TokenStreamException {
		ConditionalOrExpression conOr;
		
		conOr = new ConditionalOrExpression();
		ConditionalAndExpression and;
		and=null;
		
		and=conditionAnd();
		conOr.addAnd(and);
		{
			for (;;) {
				if ((LA(1)==CONOR)) {
					match(CONOR);
					and=conditionAnd();
					conOr.addAnd(and);
				}
				else {
					break;
				}
				
			}
		}
		return conOr ;
	}
	
	/**
	 * Follows the same pattern one level down, with relation operands joined by CONAND, so CONAND
	 * binds tighter than CONOR.
	 */
	protected final ConditionalAndExpression  conditionAnd() throws RecognitionException, TokenStreamException {
		ConditionalAndExpression conAnd;
		
		conAnd = new ConditionalAndExpression();
		RelationExpression rel;
		rel=null;
		
		rel=relation();
		conAnd.addRelation(rel);
		{
			for (;;) {
				if ((LA(1)==CONAND)) {
					match(CONAND);
					rel = relation();
					conAnd.addRelation(rel);
				}
				else {
					break;
				}
				
			}
		}
		return conAnd ;
	}
	
	/**
	 * Operands and operator texts are stored side by side, so n RELATION tokens give n+1 adds: "a
	 * RELATION b RELATION c" records three adds and two ops, and nothing here rejects such
	 * chaining.
	 */
	protected final RelationExpression  relation() throws RecognitionException, TokenStreamException {
		RelationExpression rel;
		
		rel = new RelationExpression();
		Token  r = null;
		AddExpression add;
		add=null;
		
		add=add();
		rel.addAdd(add);
		{
			for (;;) {
				if ((LA(1)==RELATION)) {
					// The token is taken with LT(1) before match consumes it, because its text is
					// the only record of which operator it was; the type alone is just RELATION.
					r=LT(1);
					match(RELATION);
					rel.addOp(r.getText());
					add = add();
					rel.addAdd(add);
				}
				else {
					break;
				}
				
			}
		}
		return rel ;
	}
	
	/**
	 * PLUS and MINUS share this level and go into one op list in order, so "a PLUS b MINUS c"
	 * stores three multis and the ops PLUS and MINUS.
	 */
	protected final AddExpression  add() throws RecognitionException, TokenStreamException {
		AddExpression add;
		
		add = new AddExpression();
		Token p=null; Token m=null;
		MultiExpression multi;
		multi=null;
		
		multi=multi();
		add.addMulti(multi);
		{
			for (;;) {
				if ((LA(1)==PLUS||LA(1)==MINUS)) {
					{
						switch ( LA(1)) {
						case PLUS:
						{
							p=LT(1);
							match(PLUS);
							add.addOp(p.getText());
							break;
						}
						case MINUS:
						{
							m=LT(1);
							match(MINUS);
							add.addOp(m.getText());
							break;
						}
						default:
						{
							throw new NoViableAltException(LT(1), getFilename());
						}
						 }
					}
					multi = multi();
					add.addMulti(multi);
				}
				else {
					break;
				}
				
			}
		}
		return add ;
	}
	
	protected final MultiExpression  multi() throws RecognitionException, TokenStreamException {
		MultiExpression multi;
		
		multi = new MultiExpression();
		Token m=null; Token d=null; Token mo=null;
		PowerExpression power;
		power=null;
		
		power=power();
		multi.addPower(power);
		{
			for (;;) {
				// The range test relies on MULTI, DIV and MOD being the consecutive codes 11, 12
				// and 13; renumbering them would change which tokens enter this loop.
				if (((LA(1) >= MULTI && LA(1) <= MOD))) {
					{
						switch ( LA(1)) {
						case MULTI:
						{
							m=LT(1);
							match(MULTI);
							multi.addOp(m.getText());
							break;
						}
						case DIV:
						{
							d=LT(1);
							match(DIV);
							multi.addOp(d.getText());
							break;
						}
						case MOD:
						{
							mo=LT(1);
							match(MOD);
							multi.addOp(mo.getText());
							break;
						}
						default:
						{
							throw new NoViableAltException(LT(1), getFilename());
						}
						 }
					}
					power = power();
					multi.addPower(power);
				}
				else {
					break;
				}
				
			}
		}
		return multi ;
	}
	
	/**
	 * Only the operands are listed at this level; no operator text is stored, because POWER is the
	 * only operator here.
	 */
	protected final PowerExpression  power() throws RecognitionException, TokenStreamException {
		PowerExpression power;
		
		power = new PowerExpression();
		UnaryExpression unary;
		unary=null;
		
		unary=unary();
		power.addUnary(unary);
		{
			for (;;) {
				if ((LA(1)==POWER)) {
					match(POWER);
					unary = unary();
					power.addUnary(unary);
				}
				else {
					break;
				}
				
			}
		}
		return power ;
	}
	
	/**
	 * Accepts at most one prefix operator: for MINUS MINUS 1, the second MINUS reaches atom(),
	 * which has no case for it and throws NoViableAltException.
	 */
	protected final UnaryExpression  unary() throws RecognitionException, TokenStreamException {
		UnaryExpression unary;
		
		unary=new UnaryExpression();
		Token  e = null;
		Token  p = null;
		Token  m = null;
		Atom atom;
		atom=null;
		
		{
			// The cases without an operator are exactly the tokens atom() can start with, so a bad
			// token is reported here before descending.
			switch ( LA(1)) {
			case PLUS:
			{
				p=LT(1);
				match(PLUS);
				unary.setOp(p.getText());
				break;
			}
			case MINUS:
			{
				m=LT(1);
				match(MINUS);
				unary.setOp(m.getText());
				break;
			}
			case EXCL:
			{
				e=LT(1);
				match(EXCL);
				unary.setOp(e.getText());
				break;
			}
			case LPAREN:
			case STRING_LITERAL:
			case NUMBER_LITERAL:
			case FUNCTION:
			case FIELD:
			case COLUMNROW:
			case INDEX:
			case HIBERARCHY:
			{
				break;
			}
			default:
			{
				throw new NoViableAltException(LT(1), getFilename());
			}
			 }
		}
		{
			atom=atom();
			unary.setAtom(atom);
		}
		return unary ;
	}
	
	/**
	 * The Atom wraps whichever object its branch produced: a Literal, a FunctionCall, an Ambiguity
	 * or, for parentheses, the inner ConditionalExpression itself.
	 */
	protected final Atom  atom() throws RecognitionException, TokenStreamException {
		Atom at;
		
		at = new Atom();
		Object obj;
		obj=null;
		
		switch ( LA(1)) {
		case STRING_LITERAL:
		case NUMBER_LITERAL:
		{
			obj=literal();
			at.setObject(obj);
			break;
		}
		case FUNCTION:
		{
			obj=function();
			at.setObject(obj);
			break;
		}
		case FIELD:
		case COLUMNROW:
		case INDEX:
		case HIBERARCHY:
		{
			obj=ambiguity();
			at.setObject(obj);
			break;
		}
		case LPAREN:
		{
			{
				match(LPAREN);
				// Parentheses re-enter condition(), so a full ASK expression is allowed inside
				// them, and RPAREN is the follower that ends it.
				obj=condition();
				match(RPAREN);
			}
			at.setObject(obj);
			break;
		}
		default:
		{
			throw new NoViableAltException(LT(1), getFilename());
		}
		 }
		return at ;
	}
	
	/**
	 * FIELD, COLUMNROW, INDEX and HIBERARCHY all become the same kind of node, holding only the
	 * token text; the token type is not kept.
	 */
	protected final Ambiguity  ambiguity() throws RecognitionException, TokenStreamException {
		Ambiguity amb;
		
		amb = new Ambiguity();
		Token  f = null;
		Token  cr = null;
		Token  i = null;
		Token  h = null;
		
		switch ( LA(1)) {
		case FIELD:
		{
			f=LT(1);
			match(FIELD);
			amb.setStatement(f.getText());
			break;
		}
		case COLUMNROW:
		{
			cr=LT(1);
			match(COLUMNROW);
			amb.setStatement(cr.getText());
			break;
		}
		case INDEX:
		{
			i=LT(1);
			match(INDEX);
			amb.setStatement(i.getText());
			break;
		}
		case HIBERARCHY:
		{
			h=LT(1);
			match(HIBERARCHY);
			amb.setStatement(h.getText());
			break;
		}
		default:
		{
			throw new NoViableAltException(LT(1), getFilename());
		}
		 }
		return amb ;
	}
	
	/**
	 * Both literal kinds keep only their raw token text, so the node does not record whether it
	 * came from STRING_LITERAL or NUMBER_LITERAL.
	 */
	protected final Literal  literal() throws RecognitionException, TokenStreamException {
		Literal lit;
		
		lit = new Literal();
		Token  s = null;
		Token  n = null;
		
		switch ( LA(1)) {
		case STRING_LITERAL:
		{
			s=LT(1);
			match(STRING_LITERAL);
			lit.setStatement(s.getText());
			break;
		}
		case NUMBER_LITERAL:
		{
			n=LT(1);
			match(NUMBER_LITERAL);
			lit.setStatement(n.getText());
			break;
		}
		default:
		{
			throw new NoViableAltException(LT(1), getFilename());
		}
		 }
		return lit ;
	}
	
	/**
	 * No LPAREN is matched after FUNCTION, only the closing RPAREN, so the FUNCTION token must be
	 * followed directly by the arguments or by RPAREN.
	 */
	protected final FunctionCall  function() throws RecognitionException, TokenStreamException {
		FunctionCall functionCall;
		
		functionCall=new FunctionCall();
		Token  f = null;
		f = LT(1);
		match(FUNCTION);
		functionCall.setName(f.getText());
		{
			// These cases are the tokens that can start a condition; RPAREN right away gives a
			// call with no arguments, in which case addArgument is never called.
			switch ( LA(1)) {
			case PLUS:
			case MINUS:
			case EXCL:
			case LPAREN:
			case STRING_LITERAL:
			case NUMBER_LITERAL:
			case FUNCTION:
			case FIELD:
			case COLUMNROW:
			case INDEX:
			case HIBERARCHY:
			{
				ConditionalExpression arg;
				arg=condition();
				functionCall.addArgument(arg);
				{
					for (;;) {
						// Each argument is a full condition, so arguments may use ASK without
						// parentheses, and COMMA is one of the followers condition() accepts.
						if ((LA(1)==COMMA)) {
							match(COMMA);
							arg=condition();
							functionCall.addArgument(arg);
						}
						else {
							break;
						}
						
					}
				}
				break;
			}
			case RPAREN:
			{
				break;
			}
			default:
			{
				throw new NoViableAltException(LT(1), getFilename());
			}
			 }
		}
		match(RPAREN);
		return functionCall ;
	}
	
	
	/**
	 * Indexed by token code, so entry i names code i in FRParserTokenTypes: EOF sits at 1, and 0
	 * and 2 hold placeholders; inserting or removing an entry would misname every later token.
	 */
	public static final String[] _tokenNames = {
		"<0>",
		"EOF",
		"<2>",
		"NULL_TREE_LOOKAHEAD",
		"ASK",
		"COLON",
		"CONOR",
		"CONAND",
		"RELATION",
		"PLUS",
		"MINUS",
		"MULTI",
		"DIV",
		"MOD",
		"POWER",
		"EXCL",
		"LPAREN",
		"RPAREN",
		"FIELD",
		"COLUMNROW",
		"INDEX",
		"HIBERARCHY",
		"STRING_LITERAL",
		"NUMBER_LITERAL",
		"FUNCTION",
		"COMMA",
		"LETTER",
		"ALPHA",
		"DIGIT",
		"INT",
		"QUOT",
		"EQ",
		"NQ",
		"NEQ",
		"LTEQ",
		"GTEQ",
		"GT",
		"LT",
		"AMP",
		"ABS",
		"POINT",
		"SEMI",
		"LBRACK",
		"RBRACK",
		"LCURLY",
		"RCURLY",
		"OR",
		"WS"
	};
	
	
}
