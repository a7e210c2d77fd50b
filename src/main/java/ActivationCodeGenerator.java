/**
 * Computes the activation code that belongs to a product code prefix.
 */
public class ActivationCodeGenerator {

	private String secret;
	private String prefix;

	public ActivationCodeGenerator(String secret, String prefix){
		this.secret = secret;
		this.prefix = prefix;
	}

	/**
	 * A running checksum over every character of the secret and then the prefix, written as
	 * digits.
	 */
	public String generate(){
		// The sum stays below 1000000007, so sum * 31 plus a char always fits in a long. Empty
		// text gives "7"; "A" gives 7 * 31 + 65 = 282.
		String text = secret + prefix;
		long sum = 7;
		for(int i = 0; i < text.length(); i++){
			sum = (sum * 31 + text.charAt(i)) % 1000000007L;
		}
		return "" + sum;
	}
}
