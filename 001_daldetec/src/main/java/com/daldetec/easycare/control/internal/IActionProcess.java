package com.daldetec.easycare.control.internal;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The Interface IActionProcess.
 *
 */
public interface IActionProcess {

	/** The processes. */
	static Map processes = new HashMap();

	/**
	 * Gets the process.
	 *
	 * @return the process
	 */
	Process getProcess();

	/**
	 * Sets the process.
	 *
	 * @param process
	 *            the process to set
	 */
	void setProcess(Process process);

	/**
	 * Gets the info.
	 *
	 * @return the info
	 */
	ProcessInfo getInfo();

	/**
	 * Sets the info.
	 *
	 * @param info
	 *            the info to set
	 */
	void setInfo(ProcessInfo info);

	/**
	 * Gets the id.
	 *
	 * @return the id
	 */
	String getId();

	/**
	 * Sets the id.
	 *
	 * @param id
	 *            the id to set
	 */
	void setId(String id);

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
	 *            the type to set
	 */
	void setType(String type);

	/**
	 * Gets the product version.
	 *
	 * @return the productVersion
	 */
	String getProductVersion();

	/**
	 * Sets the product version.
	 *
	 * @param productVersion
	 *            the productVersion to set
	 */
	void setProductVersion(String productVersion);

	/**
	 * Gets the parameter.
	 *
	 * @return the parameter
	 */
	List getParameter();

	/**
	 * Gets the trigger event.
	 *
	 * @return the triggerEvent
	 */
	IActionInstruction.TriggerEvent getTriggerEvent();

	/**
	 * Sets the trigger event.
	 *
	 * @param triggerEvent
	 *            the triggerEvent to set
	 */
	void setTriggerEvent(IActionInstruction.TriggerEvent triggerEvent);

	/**
	 * The Interface Process.
	 */
	public interface Process {

		/**
		 * Gets the biz logic map.
		 *
		 * @return the bizLogicMap
		 */
		Map getBizLogicMap();

		/**
		 * Gets the biz logic instruction.
		 *
		 * @param id
		 *            the id
		 * @return the biz logic instruction
		 */
		BizLogicInstruction getBizLogicInstruction(int id);

		/**
		 * Gets the start biz logic instruction.
		 *
		 * @return the start biz logic instruction
		 */
		BizLogicInstruction getStartBizLogicInstruction();

		/**
		 * The Interface BizLogicInstruction.
		 */
		public interface BizLogicInstruction extends IActionInstruction {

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
			 * Checks if is synchronization.
			 *
			 * @return true, if is synchronization
			 */
			boolean isSynchronization();

			/**
			 * Sets the synchronization.
			 *
			 * @param synchronization
			 *            the new synchronization
			 */
			void setSynchronization(boolean synchronization);
		}

	}

	/**
	 * The Interface ProcessInfo.
	 */
	public interface ProcessInfo {

		/**
		 * Gets the date.
		 *
		 * @return the date
		 */
		Calendar getDate();

		/**
		 * Sets the date.
		 *
		 * @param date
		 *            the date to set
		 */
		void setDate(Calendar date);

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
		 * Gets the author.
		 *
		 * @return the author
		 */
		String getAuthor();

		/**
		 * Sets the author.
		 *
		 * @param author
		 *            the author to set
		 */
		void setAuthor(String author);

		/**
		 * Gets the model name.
		 *
		 * @return the modelName
		 */
		String getModelName();

		/**
		 * Sets the model name.
		 *
		 * @param modelName
		 *            the modelName to set
		 */
		void setModelName(String modelName);

		/**
		 * Gets the automation version.
		 *
		 * @return the automationVersion
		 */
		String getAutomationVersion();

		/**
		 * Sets the automation version.
		 *
		 * @param automationVersion
		 *            the automationVersion to set
		 */
		void setAutomationVersion(String automationVersion);
	}

	/**
	 * The Interface ParameterType.
	 */
	public interface ParameterType extends IActionInstruction.Argument {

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
		 *            the new description
		 */
		void setDescription(String description);
	}
}
