/*
 * Models a response whose payload nests data, then result, then a MessageBean of four flags:
 * isComment and isFollowMe as strings, isTake and isCobber as booleans. The status fields come
 * from ReturnMessageBean. Both nested classes are non-static, so each instance needs an enclosing
 * object, and serializing one also pulls in that enclosing object.
 */
package com.veltatia.americanbroker.bean;

import com.veltatia.americanbroker.bean.base.ReturnMessageBean;

import java.io.Serializable;

public class GetCobberMessageBean extends ReturnMessageBean {

	private static final long serialVersionUID = 1L;

	private CobberDataBean data;
	
	public CobberDataBean getData() {
		return data;
	}

	public void setData(CobberDataBean data) {
		this.data = data;
	}

	@Override
	public String toString() {
		return "GetBaseDataBean [data=" + data + "]";
	}
	
	
	public class CobberDataBean implements Serializable{
		
		private static final long serialVersionUID = 1L;
		
		private MessageBean result;

		public MessageBean getResult() {
			return result;
		}

		public void setResult(MessageBean result) {
			this.result = result;
		}
		
		public class MessageBean implements Serializable{

			private static final long serialVersionUID = 7910846062428365929L;

            public String isComment;
			/**
			 * Both booleans read false when never set. The accessors isTake/setTake and
			 * isCobber/setCobber make the JavaBean property names take and cobber, while the
			 * public fields keep the is prefix.
			 */
			public boolean isTake,isCobber;

            public String isFollowMe;

            public String getIsComment() {
                return isComment;
            }

            public void setIsComment(String isComment) {
                this.isComment = isComment;
            }

            public boolean isTake() {
				return isTake;
			}

			public void setTake(boolean isTake) {
				this.isTake = isTake;
			}

			public boolean isCobber() {
				return isCobber;
			}

			public void setCobber(boolean isCobber) {
				this.isCobber = isCobber;
			}

			public String getIsFollowMe() {
				return isFollowMe;
			}

			public void setIsFollowMe(String isFollowMe) {
				this.isFollowMe = isFollowMe;
			}

			@Override
			public String toString() {
				// Prints only the two booleans; isComment and isFollowMe do not appear in the
				// text.
				return "MessageBean [isTake=" + isTake + ", isCobber=" + isCobber
						+ "]";
			}
			
		}

		@Override
		public String toString() {
			return "CobberDataBean [result=" + result + "]";
		}

	}
	
	
}
