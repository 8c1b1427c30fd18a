package com.myapp.mymoviereview.api.getScheduleByDate;

/**
 * One show of the iffkSheduleNew list. No caller reads a field of it.
 */
public class GetScheduleByDateListData {
}
