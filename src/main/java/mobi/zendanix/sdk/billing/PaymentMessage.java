/*
 * Value holder for a finished payment's method, pay code and amount. ListenerHandler passes it
 * between threads, and it is parcelable for other transport.
 */
package mobi.zendanix.sdk.billing;

import android.os.Parcel;
import android.os.Parcelable;

public class PaymentMessage implements Parcelable {

	private PaymentMethod method;
	private String payCode;
	private double amount;

	public PaymentMessage(PaymentMethod method,
			String payCode, double amount) {
		super();
		this.method = method;
		this.payCode = payCode;
		this.amount = amount;
	}

	public PaymentMethod getMethod() {
		return method;
	}

	public String getPayCode() {
		return payCode;
	}

	public double getAmount() {
		return amount;
	}

	@Override
	public String toString() {
		final StringBuilder sb = new StringBuilder("PaymentMessage{");
		sb.append("method=").append(method);
		sb.append(", payCode='").append(payCode).append('\'');
		sb.append(", amount=").append(amount);
		sb.append('}');
		return sb.toString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order is method, payCode, amount, and createFromParcel must read in that same
		// order. The method is stored via getValue, not by its constant name.
		dest.writeString(method.getValue());
		dest.writeString(payCode);
		dest.writeDouble(amount);
	}

	public static final Creator<PaymentMessage> CREATOR = new Creator<PaymentMessage>() {

		@Override
		public PaymentMessage createFromParcel(Parcel source) {
			// Java evaluates arguments left to right, so the reads run in the write order. valueOf
			// then turns the stored string back into a constant by looking up its name.
			return new PaymentMessage(
					PaymentMethod.valueOf(source.readString()),
					source.readString(), source.readDouble());
		}

		@Override
		public PaymentMessage[] newArray(int size) {
			return new PaymentMessage[size];
		}
	};
}
