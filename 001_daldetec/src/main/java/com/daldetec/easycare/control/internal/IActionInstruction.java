package com.daldetec.easycare.control.internal;

import java.lang.reflect.Method;
import java.util.List;

/**
 * The Interface IActionInstruction.
 *
 */
public interface IActionInstruction {

	/**
	 * Gets the unit id.
	 *
	 * @return the unitId
	 */
	String getUnitId();

	/**
	 * Sets the unit id.
	 *
	 * @param unitId
	 *            the unitId to set
	 */
	void setUnitId(String unitId);

	/**
	 * Gets the exception.
	 *
	 * @return the throwable
	 */
	ExceptionCase getException();

	/**
	 * Sets the exception.
	 *
	 * @param throwable
	 *            the throwable to set
	 */
	void setException(ExceptionCase throwable);

	/**
	 * Gets the description.
	 *
	 * @return the description
	 */
	String getDescription();

	/**
	 * Sets the description.
	 *
	 * @param description
	 *            the description to set
	 */
	void setDescription(String description);

	/**
	 * Checks if is final.
	 *
	 * @return the isEnd
	 */
	boolean isFinal();

	/**
	 * Sets the final.
	 *
	 * @param isEnd
	 *            the isEnd to set
	 */
	void setFinal(boolean isEnd);

	/**
	 * Gets the id.
	 *
	 * @return the id
	 */
	int getId();

	/**
	 * Sets the id.
	 *
	 * @param id
	 *            the id to set
	 */
	void setId(int id);

	/**
	 * Gets the name.
	 *
	 * @return the name
	 */
	String getName();

	/**
	 * Sets the name.
	 *
	 * @param name
	 *            the name to set
	 */
	void setName(String name);

	/**
	 * Gets the unit id type.
	 *
	 * @return the unitIdType
	 */
	String getUnitIdType();

	/**
	 * Sets the unit id type.
	 *
	 * @param unitIdType
	 *            the unitIdType to set
	 */
	void setUnitIdType(String unitIdType);

	/**
	 * Gets the parameter.
	 *
	 * @return the parameterInfo
	 */
	List getParameter();

	/**
	 * Checks if is start.
	 *
	 * @return the isStart
	 */
	boolean isStart();

	/**
	 * Sets the start.
	 *
	 * @param isStart
	 *            the isStart to set
	 */
	void setStart(boolean isStart);

	/**
	 * Gets the action.
	 *
	 * @return the action
	 */
	Action getAction();

	/**
	 * Sets the action.
	 *
	 * @param action
	 *            the action to set
	 */
	void setAction(Action action);

	/**
	 * Gets the next.
	 *
	 * @return the next
	 */
	NextCase getNext();

	/**
	 * Sets the next.
	 *
	 * @param next
	 *            the next to set
	 */
	void setNext(NextCase next);

	/**
	 * Gets the trigger event.
	 *
	 * @return the eventRegister
	 */
	TriggerEvent getTriggerEvent();

	/**
	 * Sets the trigger event.
	 *
	 * @param eventRegister
	 *            the eventRegister to set
	 */
	void setTriggerEvent(TriggerEvent eventRegister);

	/**
	 * Sets the method.
	 *
	 * @param method
	 *            the method to set
	 */
	void setMethod(Method method);

	/**
	 * Gets the method.
	 *
	 * @return the method
	 */
	Method getMethod();

	/**
	 * The Interface TriggerEvent.
	 */
	public interface TriggerEvent {

		/**
		 * Gets the url.
		 *
		 * @return the pointUrl
		 */
		String getUrl();

		/**
		 * Sets the url.
		 *
		 * @param pointUrl
		 *            the pointUrl to set
		 */
		void setUrl(String pointUrl);

		/**
		 * Gets the id.
		 *
		 * @return the typeId
		 */
		String getId();

		/**
		 * Sets the id.
		 *
		 * @param typeId
		 *            the typeId to set
		 */
		void setId(String typeId);

		/**
		 * Gets the type.
		 *
		 * @return the eventType
		 */
		String getType();

		/**
		 * Sets the type.
		 *
		 * @param eventType
		 *            the eventType to set
		 */
		void setType(String eventType);

		/**
		 * Gets the trigger time.
		 *
		 * @return the type
		 */
		String getTriggerTime();

		/**
		 * Sets the trigger time.
		 *
		 * @param type
		 *            the type to set
		 */
		void setTriggerTime(String type);
	}

	/**
	 * The Interface Argument.
	 */
	public interface Argument {

		/**
		 * Gets the id.
		 *
		 * @return the id
		 */
		int getId();

		/**
		 * Sets the id.
		 *
		 * @param id
		 *            the new id
		 */
		void setId(int id);

		/**
		 * Gets the name.
		 *
		 * @return the name
		 */
		String getName();

		/**
		 * Sets the name.
		 *
		 * @param name
		 *            the new name
		 */
		void setName(String name);

		/**
		 * Gets the type.
		 *
		 * @return the type
		 */
		String getType();

		/**
		 * Sets the type.
		 *
		 * @param type
		 *            the new type
		 */
		void setType(String type);

		/**
		 * Gets the para type.
		 *
		 * @return the para type
		 */
		String getParaType();

		/**
		 * Sets the para type.
		 *
		 * @param type
		 *            the new para type
		 */
		void setParaType(String type);

		/**
		 * Gets the value.
		 *
		 * @return the value
		 */
		String getValue();

		/**
		 * Sets the value.
		 *
		 * @param value
		 *            the new value
		 */
		void setValue(String value);
	}

	/**
	 * The Interface Action.
	 */
	public interface Action {

		/**
		 * Interface members are implicitly public, so the modifier changes nothing. The id is a
		 * primitive int, so it can never be null.
		 */
		public int getId();
		public void setId(int id);

		/**
		 * Gets the type.
		 *
		 * @return the type
		 */
		String getType();

		/**
		 * Sets the type.
		 *
		 * @param type
		 *            the new type
		 */
		void setType(String type);

		/**
		 * Gets the value.
		 *
		 * @return the value
		 */
		String getValue();

		/**
		 * Sets the value.
		 *
		 * @param value
		 *            the new value
		 */
		void setValue(String value);

		/**
		 * Gets the target object.
		 *
		 * @return the target Object
		 */
		String getTargetObject();

		/**
		 * Sets the target Object.
		 *
		 * @param targetObject
		 *            the pointUrl to set
		 */
		void setTargetObject(String targetObject);

		/**
		 * Gets the return field.
		 *
		 * @return the returnField
		 */
		String getReturnField();

		/**
		 * Sets the return field.
		 *
		 * @param returnField
		 *            the returnField to set
		 */
		void setReturnField(String returnField);

		/**
		 * Gets the return type.
		 *
		 * @return the returnType
		 */
		int getReturnType();

		/**
		 * Sets the return type.
		 *
		 * @param returnType
		 *            the returnType to set
		 */
		void setReturnType(int returnType);
	}

	/**
	 * The Interface ExceptionCase.
	 */
	public interface ExceptionCase {

		/**
		 * Gets the case.
		 *
		 * @return the list
		 */
		List getCase();

		/**
		 * Gets the default target.
		 *
		 * @return the default target
		 */
		int getDefaultTarget();

		/**
		 * Sets the default target.
		 *
		 * @param defaultTarget
		 *            the new default target
		 */
		void setDefaultTarget(int defaultTarget);

		/**
		 * The Interface ExceptionCaseType.
		 */
		public interface ExceptionCaseType {

			/**
			 * Gets the id.
			 *
			 * @return the id
			 */
			int getId();

			/**
			 * Sets the id.
			 *
			 * @param id
			 *            the new id
			 */
			void setId(int id);

			/**
			 * Gets the value.
			 *
			 * @return the value
			 */
			String getValue();

			/**
			 * Sets the value.
			 *
			 * @param value
			 *            the new value
			 */
			void setValue(String value);

			/**
			 * Gets the target.
			 *
			 * @return the target
			 */
			int getTarget();

			/**
			 * Sets the target.
			 *
			 * @param target
			 *            the new target
			 */
			void setTarget(int target);
		}
	}

	/**
	 * The Interface NextCase.
	 */
	public interface NextCase {

		/**
		 * Gets the case.
		 *
		 * @return the list
		 */
		List getCase();

		/**
		 * Gets the default target.
		 *
		 * @return the default target
		 */
		int getDefaultTarget();

		/**
		 * Sets the default target.
		 *
		 * @param defaultTarget
		 *            the new default target
		 */
		void setDefaultTarget(int defaultTarget);

		/**
		 * Gets the split.
		 *
		 * @return the split
		 */
		String getSplit();

		/**
		 * Sets the split.
		 *
		 * @param split
		 *            the new split
		 */
		void setSplit(String split);

		/**
		 * The Interface CaseType.
		 */
		public interface CaseType {

			/**
			 * Gets the id.
			 *
			 * @return the id
			 */
			int getId();

			/**
			 * Sets the id.
			 *
			 * @param id
			 *            the new id
			 */
			void setId(int id);

			/**
			 * Gets the value.
			 *
			 * @return the value
			 */
			String getValue();

			/**
			 * Sets the value.
			 *
			 * @param value
			 *            the new value
			 */
			void setValue(String value);

			/**
			 * Gets the compare rule.
			 *
			 * @return the compare rule
			 */
			String getCompareRule();

			/**
			 * Sets the compare rule.
			 *
			 * @param compareRule
			 *            the new compare rule
			 */
			void setCompareRule(String compareRule);

			/**
			 * Gets the type.
			 *
			 * @return the type
			 */
			String getType();

			/**
			 * Sets the type.
			 *
			 * @param type
			 *            the new type
			 */
			void setType(String type);

			/**
			 * Gets the value type.
			 *
			 * @return the value type
			 */
			String getValueType();

			/**
			 * Sets the value type.
			 *
			 * @param valueType
			 *            the new value type
			 */
			void setValueType(String valueType);

			/**
			 * Gets the rule.
			 *
			 * @return the rule
			 */
			String getRule();

			/**
			 * Sets the rule.
			 *
			 * @param script
			 *            the new rule
			 */
			void setRule(String script);

			/**
			 * Gets the target.
			 *
			 * @return the target
			 */
			int getTarget();

			/**
			 * Sets the target.
			 *
			 * @param target
			 *            the new target
			 */
			void setTarget(int target);

		}
	}
}
