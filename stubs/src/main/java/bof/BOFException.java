// Stand-in for bof.BOFException of the outside "bof" platform library: the unchecked exception
// its calls raise.
package bof;

public class BOFException extends RuntimeException {

	public BOFException(String message, Throwable cause) {
		super(message, cause);
	}
}
