/*
 * Models a response whose payload reaches a customer id through data, then result, then
 * Customer.id, with status fields from ReturnMessageBean. CustomerBean and Customer are inner
 * classes, so creating either needs an instance of the class around it, as in outerBean.new
 * CustomerBean().
 */
package com.veltatia.americanbroker.bean;

import com.veltatia.americanbroker.bean.base.ReturnMessageBean;

import java.io.Serializable;

public class GetCustomerBean extends ReturnMessageBean {

	private static final long serialVersionUID = 1L;

	private CustomerBean data;
	
	public CustomerBean getData() {
		return data;
	}

	public void setData(CustomerBean data) {
		this.data = data;
	}

	@Override
	public String toString() {
		return "GetCustomerBean [data=" + data + "]";
	}
	
	
	
	public class CustomerBean implements Serializable{
		
		private static final long serialVersionUID = 1L;
		
		/**
		 * Public and also reached through getResult and setResult, so both paths read and write
		 * the same field.
		 */
		public Customer result;

		public Customer getResult() {
			return result;
		}

		public void setResult(Customer result) {
			this.result = result;
		}

		public class Customer implements Serializable{

			private static final long serialVersionUID = 1L;

			public String id;

			public String getId() {
				return id;
			}

			public void setId(String id) {
				this.id = id;
			}

			@Override
			public String toString() {
				return "Customer [id=" + id + "]";
			}
			
			
		}

		@Override
		public String toString() {
			return "CustomerBean [result=" + result + "]";
		}

	}
	

	
	
}
